package rendatro.cn.presenter;

import com.belvelor.framework.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observable;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.BlackListBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MePrivacySafetyActivity;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Sends each privacy switch to the server and reports the outcome to the page as a PSData under
 * the page's data code (0 phone, 1 ID, 2 show phone, 3 input state, 4 show email, 5 nearby,
 * 6 email, 7 screen protection, 8 moment). The int switches (9 voice calls, 10 screenshots,
 * 11 add friends) are written to the cached user here.
 */
public class MePrivacySafetyPresenter extends BasePresenter<MePrivacySafetyActivity> {

    public MePrivacySafetyPresenter(MePrivacySafetyActivity view) {
        this.view = view;
    }

    /** The friend-confirmation and contact-recommendation flags of the other page are left as they are. */
    public void changeSearch(boolean findByPhone, boolean findByUsername, boolean findByNearby, boolean findByEmail,
                             boolean findByMoment, boolean friendConfirmation, boolean recommendContacts, String userId, int dataCode) {
        submit(UserApiFactory.getInstance().changeSearch(findByPhone, findByUsername, findByNearby, findByEmail,
                findByMoment, null, null, userId), dataCode, null);
    }

    public void hidePhoneNum(boolean showPhone) {
        submit(UserApiFactory.getInstance().phoneHidden(showPhone), 2, null);
    }

    public void setShowInputState(boolean show) {
        submit(UserApiFactory.getInstance().setShowInputState(show), 3, null);
    }

    public void setEmailHidden(boolean showEmail) {
        submit(UserApiFactory.getInstance().setEmailShow(showEmail), 4, null);
    }

    public void setScreenContentProtection(boolean protect) {
        submit(UserApiFactory.getInstance().setScreenContentProtection(protect), 7, null);
    }

    public void setUserAcceptVoiceCalls(int status) {
        submit(UserApiFactory.getInstance().setUserAcceptVoiceCalls(status), 9, user -> user.setIsAcceptVoiceCalls(status));
    }

    public void setIsPrivateChatCannotTakeScreenshots(int status) {
        submit(UserApiFactory.getInstance().setUserPrivateChatCannotTakeScreenshots(status), 10,
                user -> user.setIsPrivateChatCannotTakeScreenshots(status));
    }

    public void setUserCanAddFriends(int status) {
        submit(UserApiFactory.getInstance().setUserCanAddFriends(status), 11, user -> user.setIsCanAddFriends(status));
    }

    /** The blacklist size reaches the page as a BlackListBean. */
    public void getBlackList() {
        ContactApiFactory.getInstance().getBlackLists()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BlackListBean>() {
                    @Override
                    protected void onSuccess(BlackListBean blackListBean) {
                        if (view != null) {
                            view.onLoad(blackListBean);
                        }
                    }
                });
    }

    private interface UserUpdate {
        void apply(MUserInfo user);
    }

    private void submit(Observable<?> request, int dataCode, UserUpdate update) {
        KProgressHUD progressHUD = ProgressHUD.show(view);
        PrivacySettingsActivity.PSData data = new PrivacySettingsActivity.PSData();
        data.setDataCode(dataCode);
        request.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        progressHUD.dismiss();
                        if (update != null) {
                            MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                            update.apply(userInfo);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                        }
                        data.setSettingResult(true);
                        if (view != null) {
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                        data.setSettingResult(false);
                        if (view != null) {
                            view.onLoad(data);
                        }
                    }
                });
    }
}
