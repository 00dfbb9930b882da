/*
 * Turns a group channel id into two shareable forms for GroupQRCodeActivity: a short join link and
 * a QR code bitmap. getGroupQrCode first starts getGroupUrl, then asks the server for the group's
 * QR id, packs it with the encrypted current user id into query parameters on the app download
 * URL, and hands that URL to processLogic, which renders the bitmap off the main thread.
 * getGroupUrl answers from the local short-link cache when it can, and otherwise asks the server
 * and caches the reply. The two results reach the view separately, through onLoadShorUrl and
 * onLoad, in whichever order they finish.
 */
package rendatro.cn.presenter;

import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.MUserQrBean;
import rendatro.cn.model.bean.UrlBean;
import rendatro.cn.model.dbmodel.shortchain.UrlExtentDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupQRCodeActivity;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupQrCodePresenter extends BasePresenter<GroupQRCodeActivity> {

    public GroupQrCodePresenter(GroupQRCodeActivity view) {
        this.view = view;
    }

    public void getGroupQrCode(String channelId) {
        // 获取url
        getGroupUrl(channelId);
        // The short-link lookup started just above runs on its own, so a failure of this QR
        // request does not stop the link from loading.
        GroupApiFactory.getInstance().getGroupQr(channelId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserQrBean>() {
                    @Override
                    protected void onSuccess(MUserQrBean mUserQrBean) {
                        // A null bean ends the flow quietly: no URL is built and onLoad is not
                        // called.
                        if (mUserQrBean != null) {
                            Map<String, Object> map = new HashMap<>();
                            String qrCodeId = mUserQrBean.getQrCodeId();
                            // The QR id and the user id are both encrypted with the same fixed key
                            // before they go into the URL, so neither appears in plain form in the
                            // QR payload.
                            qrCodeId = AesCBCUtil.encrypt(qrCodeId, "wetalk_2020");
                            map.put("app", "talk");
                            map.put("v", 1);
                            map.put("type", 2);
                            map.put("qr", qrCodeId);
                            map.put("userId", AesCBCUtil.encrypt(WeTalkCacheUtil.readPersonID(), "wetalk_2020"));
                            // map2urlParams turns the five entries into a query string; because
                            // the map is a HashMap, the parameters come out in that map's
                            // iteration order, not in insertion order.
                            String url = ParamsUtil.map2urlParams(map);
                            url = WeTalkCacheUtil.getAppDownloadUrl() + "?" + url;
                            processLogic(url);
                        }
                    }

                    @Override
                    protected void onFail(String errorMessage) {
                        ToastUtils.show(errorMessage);
                    }
                });
    }

    private void processLogic(String qrUrl) {
        // Encoding runs on an io thread and only the finished bitmap comes back on the main
        // thread; the 275 dp size is converted to pixels with the view as context, and the
        // c_333333 colour is passed as the code colour.
        addDisposable(Single.create((SingleOnSubscribe<Bitmap>)
                emitter -> emitter.onSuccess(
                        QRCodeUtil.syncEncodeQRCode(qrUrl, BGAQRCodeUtil.dp2px(view, 275), view.getResources().getColor(R.color.c_333333))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // The view is checked again here because the bitmap arrives later, on the main
                    // thread.
                    if (view != null) {
                        view.onLoad(bitmap);
                    }
                }));
    }
    // 获取短链接
    public void getGroupUrl(String channelId) {
        // This long URL serves both as the cache key for the local lookup and as the URL sent to
        // the server for shortening.
        String url = AppManager.getShareGroupHostUrl() + "?id=" + channelId + "&type=joinGroup";
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
            UrlExtentDB urlExtentDB = LocalRepository.getInstance().getUrlExtentDB(url);
            // An empty string means a cache miss; no row, blank JSON, a null parsed bean or a bean
            // without a short URL all leave it empty.
            String lurl = "";
            if (urlExtentDB != null && StringUtils.isNotBlank(urlExtentDB.getJson())) {
                UrlBean urlBean = JSONUtil.toBean(urlExtentDB.getJson(), UrlBean.class);
                if (urlBean != null && StringUtils.isNotBlank(urlBean.getSurl())) {
                    lurl = urlBean.getSurl();
                }
            }
            emitter.onSuccess(lurl);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(id -> {
                    // A cached short URL is delivered at once, and only a blank result leads to a
                    // server request.
                    if (StringUtils.isNotBlank(id)) {
                        if (view != null) {
                            view.onLoadShorUrl(id);
                        }
                    } else {
                        GroupApiFactory.getInstance().getShortUrl(url)
                                .flatMap(bean -> {
                                    // The reply is saved under both its short URL and its long
                                    // URL, so a later lookup with the long URL built above hits
                                    // the cache and skips the network.
                                    LocalRepository.getInstance().saveUrlExtentDB(bean.getSurl(),  JSONUtil.toJson(bean));
                                    LocalRepository.getInstance().saveUrlExtentDB(bean.getLurl(), JSONUtil.toJson(bean));
                                    return RxSchedulerUtils.createData(bean);
                                })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<UrlBean>() {
                                    @Override
                                    protected void onSuccess(UrlBean bean) {
                                        if (view != null && bean != null) {
                                            view.onLoadShorUrl(bean.getSurl());
                                        }
                                    }

                                    @Override
                                    protected void onFail(String errorMessage) {
                                        ToastUtils.show(errorMessage);
                                    }
                                });
                    }
                }));

    }

}
