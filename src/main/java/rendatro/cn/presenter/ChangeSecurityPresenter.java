/*
 * Changes the user's security code. It checks that all three inputs are non-blank and calls
 * modifySecurityCode. On success it writes newCode into the cached MUserInfo before notifying
 * SetSecurityCodeActivity; on failure it passes the code to view.onLoadFail.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SetSecurityCodeActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ChangeSecurityPresenter extends BasePresenter<SetSecurityCodeActivity> {

    /**
     * Set before each request and dismissed in either callback.
     */
    private KProgressHUD progressHUD;

    public ChangeSecurityPresenter(SetSecurityCodeActivity view) {
        this.view = view;
    }

    /**
     * A blank oldCode, newCode or password returns silently before the HUD appears. The password
     * is sent alongside both codes in a single request.
     */
    public void changeSecurityPassword(String oldCode, String newCode, String password) {
        if (StringUtils.isBlank(oldCode)) {
            return;
        }
        if (StringUtils.isBlank(newCode)) {
            return;
        }
        if (StringUtils.isBlank(password)) {
            return;
        }
        progressHUD = ProgressHUD.show(view);
        UserApiFactory.getInstance()
                .modifySecurityCode(oldCode, newCode, password)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map reslut) {
                        progressHUD.dismiss();
                        // The cached security code becomes newCode once the server accepts the
                        // change, whether or not a view is attached.
                        MUserInfo muserInfo = WeTalkCacheUtil.readUserInfo();
                        if (null != muserInfo) {
                            muserInfo.setSecurityCode(newCode);
                            WeTalkCacheUtil.keepUserInfo(muserInfo);
                        }
                        if (null != view) {
                            view.onLoad(reslut);

                        }
                    }
                    @Override
                    protected void onFail(String code) {
                        // Base handling runs first; the cached security code is left unchanged on
                        // failure.
                        super.onFail(code);
                        progressHUD.dismiss();
                        if (null != view) {
                            view.onLoadFail(code);
                        }
                    }
                });
    }
}
