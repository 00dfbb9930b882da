/*
 * Builds the current user's private QR code image. getUserqr fetches a QR id from the user API and
 * encrypts that id and the cached person id with AesCBCUtil. It appends them, with fixed app,
 * version and type values, as query parameters to the cached app download URL. processLogic then
 * encodes that URL as a 150dp bitmap on an IO thread and hands it to MyQRCodeActivity on the main
 * thread. A failed request only shows a toast, and a null response produces neither an image nor a
 * message.
 */
package rendatro.cn.presenter;

import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserQrBean;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MyQRCodeActivity;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MyQrCodePresenter extends BasePresenter<MyQRCodeActivity> {

    private MUserInfo mUserInfo;

    public MyQrCodePresenter(MyQRCodeActivity view) {
        this.view = view;
    }

    public void getUserqr() {

        // The request is moved onto RxSchedulerUtils' schedulers before subscribing. The URL is
        // built in onSuccess, so nothing reaches the view until the server answers.
        UserApiFactory.getInstance()
                .getUserqr("PRIVATE")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserQrBean>() {
                    @Override
                    protected void onSuccess(MUserQrBean bean) {
                        if (bean!=null) {
                            // The app, v and type entries are constants. Only qr and userId change
                            // per user, and both are encrypted values, not raw ids.
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            String qrId = bean.getQrCodeId();
                            // The same key string is used for the userId entry below, so both
                            // parameters are produced by one AesCBCUtil call pattern.
                            String encrypt_qrId = AesCBCUtil.encrypt(qrId, "wetalk_2020");
                            stringObjectMap.put("app", "talk");
                            stringObjectMap.put("v", 1);
                            stringObjectMap.put("type", 1);
                            stringObjectMap.put("qr", encrypt_qrId);
                            stringObjectMap.put("userId", AesCBCUtil.encrypt(WeTalkCacheUtil.readPersonID(), "wetalk_2020"));
                            String params = ParamsUtil.map2urlParams(stringObjectMap);
                            // The final text has the form downloadUrl + "?" + params. The QR code
                            // therefore encodes a full URL rather than the bare QR id.
                            StringBuilder stringBuilder = new StringBuilder(WeTalkCacheUtil.getAppDownloadUrl()).append("?").append(params);
                            String result = stringBuilder.toString();
                            // Encoding is handed to processLogic so the bitmap work runs off the
                            // thread that delivered the response.
                            processLogic(result);
                        }
                    }

                    @Override
                    protected void onFail(String error) {
                      // On failure the view gets no callback, so any placeholder it shows stays in
                      // place.
                      ToastUtils.show(error);
                    }
                });
    }

    /**
     * textContent can be any string, not only the URL built above. The subscription is registered
     * through addDisposable, so the base presenter tracks it with its other disposables.
     */
    public void processLogic(String textContent) {
        addDisposable(Single.create(new SingleOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                        // The size is 150dp converted to pixels with view as the context, and the
                        // code colour comes from the c_333333 resource.
                        emitter.onSuccess(QRCodeUtil.syncEncodeQRCode(textContent, BGAQRCodeUtil.dp2px(view, 150), view.getResources().getColor(R.color.c_333333)));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // view is checked again on the main thread before delivery, because
                        // encoding may finish after the presenter has lost its view.
                        if (view != null) {
                            view.onLoad(bitmap);
                        }
                    }
                }));
    }

}
