/*
 * Drives the PC login status screen with three separate server calls: reading the PC online
 * status, switching phone mute mode, and taking the PC client offline. Each method shows its own
 * HUD, kept in a local variable, and runs its request through the shared scheduler transform. It
 * dismisses that HUD in both callbacks and reports the outcome through a dedicated success or
 * failure method on PcOnlineActivity. No state is shared between the calls.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.PcOnlineActivity;
import rendatro.cn.widget.ProgressHUD;

public class PcOnlinePresenter extends BasePresenter<PcOnlineActivity> {

    public PcOnlinePresenter(PcOnlineActivity view) {
        this.view = view;
    }

    /**
     * 获取pc在线状况
     */
    public void getPcOnlineStatus(){
        // Because the HUD is local, overlapping calls each dismiss only their own indicator.
        KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        UserApiFactory.getInstance()
                .pcOfflineStatus()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<PCOnlineStatusResponse>() {
                    @Override
                    protected void onSuccess(PCOnlineStatusResponse response) {
                        hud.dismiss();
                        view.getPcOnlineStatusSuccess(response);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        view.getPcOnlineStatusFail(errorMsg);
                    }
                });
    }

    /**
     * The success callback passes back the requested muteMode rather than a value read from the
     * response. The response map's contents are ignored.
     */
    public void setPhoneMute(boolean muteMode){
        KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        UserApiFactory.getInstance()
                .changePhoneMute(muteMode)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        hud.dismiss();
                        view.setPhoneMuteSuccess(muteMode);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        view.setPhoneMuteFail(errorMsg);
                    }
                });
    }

    /**
     * The response body is ignored. Only success, or the failure message, reaches the view.
     */
    public void pcOffline() {
        KProgressHUD hud = ProgressHUD.show((BaseActivity) view);
        UserApiFactory.getInstance()
                .pcOffline()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        hud.dismiss();
                        view.pcOfflineSuccess();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        view.pcOfflineFail(errorMsg);
                    }
                });
    }
}
