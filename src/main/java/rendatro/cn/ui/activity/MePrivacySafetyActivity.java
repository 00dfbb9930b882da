/*
 * Shows the signed-in user's privacy and security settings as switches and list rows, and sends
 * each switch change to MePrivacySafetyPresenter. updatePage copies the user record from
 * WeTalkCacheUtil into the switches and row labels; it runs from initView, from onResume and after
 * every privacy result. Most switch listeners first record the requested value in a matching
 * boolean field, then call the presenter. Results come back through onLoad, which writes that
 * value (or its negation on failure) into the cached record and redraws. onResume also asks for
 * the blacklist, whose count arrives in onLoad as a BlackListBean.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.BlackListBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.MePrivacySafetyPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.privacies.CancelAccountActivity;
import rendatro.cn.ui.activity.privacies.PersonalShowActivity;
import rendatro.cn.ui.activity.privacies.WayOfFindActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class MePrivacySafetyActivity extends BaseMvpActivity<MePrivacySafetyPresenter> implements LoadCallBack {
    @BindView(R.id.item_allow_find_by_id)
    SettingSwitch item_allow_find_by_id;
    @BindView(R.id.item_allow_find_by_phone)
    SettingSwitch item_allow_find_by_phone;
    @BindView(R.id.item_allow_find_by_moment)
    SettingSwitch item_allow_find_by_moment;
    @BindView(R.id.item_privacy_show_input_state)
    SettingSwitch item_privacy_show_input_state;
    @BindView(R.id.item_privacy_show_phone)
    SettingSwitch item_privacy_show_phone;
    @BindView(R.id.item_privacy_protect_screen_content)
    SettingSwitch item_privacy_protect_screen_content;
    @BindView(R.id.item_acceptVoiceCalls)
    SettingSwitch item_acceptVoiceCalls;
    @BindView(R.id.item_chatCannotTakeScreenshots)
    SettingSwitch item_chatCannotTakeScreenshots;
    @BindView(R.id.item_canAddFriends)
    SettingSwitch item_canAddFriends;

    @BindView(R.id.item_privacy_show_email)
    SettingSwitch item_privacy_show_email;//注册邮箱是否显示
    @BindView(R.id.item_allow_find_by_nearby)
    SettingSwitch item_allow_find_by_nearby;//是否允许附近的人发现我
    @BindView(R.id.item_allow_find_by_email)
    SettingSwitch item_allow_find_by_email;//是否允许在个人资料中通过注册邮箱找到我

    @BindView(R.id.item_has_password)
    SettingList item_has_password;
    @BindView(R.id.item_has_security)
    SettingList item_has_security;
    @BindView(R.id.item_pay_security)
    SettingList item_pay_security;
    @BindView(R.id.item_cancel_account)
    SettingList item_cancel_account;

    @BindView(R.id.item_find_me_way)
    SettingList item_find_me_way;//允许搜索到我的方式
    @BindView(R.id.item_personal_shown)
    SettingList item_personal_shown;//个人展示
    @BindView(R.id.item_blacklist)
    SettingList item_blacklist;

    /**
     * Snapshot of the cached user record, replaced on every updatePage call. Listeners read the
     * unchanged search flags and the user id from it, and onLoad changes it before saving it back
     * to the cache.
     */
    private MUserInfo mMUserInfo;

    /**
     * Values last requested by the matching switch listener, kept so onLoad can store them on
     * success or their negation on failure. They start false and carry meaning only after their
     * switch has been tapped.
     */
    private boolean isAddByName = false;
    private boolean isAddByPhone = false;
    private boolean isHiddenOk = false;
    private boolean isShowInputState = false;
    private boolean isHiddenEmail = false;
    private boolean isCanFindNearby = false;
    private boolean isCanFindEmail = false;
    private boolean isScreenContentProtection=false;
    private boolean  isCanFindMoment=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_privacy_safety;
    }

    @Override
    public MePrivacySafetyPresenter setPresenter() {
        return new MePrivacySafetyPresenter(this);
    }

    @Override
    public void initView() {
        updatePage();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Rereads the cached user and redraws every switch and the password, security and payment
     * rows. Any switch state not yet saved to the cache is replaced by the stored value. Boolean
     * flags map straight to checked state; the integer flags count as on when equal to 1.
     */
    private void updatePage() {
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
        item_allow_find_by_id.setChecked(mMUserInfo.isFindByUsername());
        item_allow_find_by_phone.setChecked(mMUserInfo.isFindByPhone());
        item_allow_find_by_nearby.setChecked(mMUserInfo.isFindByNearby());
        item_allow_find_by_email.setChecked(mMUserInfo.isFindByEmail());
        item_allow_find_by_moment.setChecked(mMUserInfo.isFindByMoment());
        item_privacy_show_input_state.setChecked(mMUserInfo.isShowInputState());
        item_privacy_show_phone.setChecked(mMUserInfo.isShowPhone());
        item_privacy_show_email.setChecked(mMUserInfo.isShowEmail());
        item_privacy_protect_screen_content.setChecked(mMUserInfo.getScreenContentProtection() == 1);
        item_acceptVoiceCalls.setChecked(mMUserInfo.getIsAcceptVoiceCalls() == 1);
        // This switch is the exception to the integer rule: it shows checked when the stored flag
        // is 0 and unchecked when it is 1.
        item_chatCannotTakeScreenshots.setChecked(mMUserInfo.getIsPrivateChatCannotTakeScreenshots() == 0);
        item_canAddFriends.setChecked(mMUserInfo.getIsCanAddFriends() == 1);

        // The blacklist count is cleared here and filled in only when a BlackListBean arrives in
        // onLoad.
        item_blacklist.setLanguageDes("");
        // The password row's red dot is hidden first and shown again only when no password is set.
        // The security and payment rows set the dot explicitly in both branches.
        item_has_password.getIv_red_dot().setVisibility(View.GONE);
        if (mMUserInfo.isPasswordSet()) {
            item_has_password.getTvDes().setText("");
        } else {
            item_has_password.getTvDes().setText(R.string.is_not_set);
            item_has_password.getIv_red_dot().setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(mMUserInfo.getSecurityCode())) {
            item_has_security.getTvDes().setText("");
            item_has_security.getIv_red_dot().setVisibility(View.GONE);
        } else {
            item_has_security.getTvDes().setText(R.string.is_not_set);
            item_has_security.getIv_red_dot().setVisibility(View.VISIBLE);
        }

        if (mMUserInfo.isPaymentPwdSet()) {
            item_pay_security.getTvDes().setText("");
            item_pay_security.getIv_red_dot().setVisibility(View.GONE);
        } else {
            item_pay_security.getTvDes().setText(R.string.is_not_set);
            item_pay_security.getIv_red_dot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Each search switch sends all five search flags at once. The tapped one takes the new
        // value and the other four come from mMUserInfo, followed by two fixed false flags, the
        // user id and a code that onLoad uses to pick its branch. For example, with the cache
        // holding phone=true and username=false, turning on the ID switch calls changeSearch(true,
        // true, nearby, email, moment, false, false, id, 1).
        item_allow_find_by_id.setOnSettingItemClickListener((view, isChecked) -> {
            isAddByName = isChecked;
            presenter.changeSearch(mMUserInfo.isFindByPhone(), isAddByName, mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), mMUserInfo.isFindByMoment(),false,false,mMUserInfo.getId(), 1);
        });
        item_allow_find_by_phone.setOnSettingItemClickListener((view, isChecked) -> {
            isAddByPhone = isChecked;
            presenter.changeSearch(isAddByPhone, mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), mMUserInfo.isFindByMoment(),false,false,mMUserInfo.getId(), 0);
        });
        item_allow_find_by_email.setOnSettingItemClickListener((view, isChecked) -> {//邮箱是否可以找到我
            isCanFindEmail = isChecked;
            presenter.changeSearch(mMUserInfo.isFindByPhone(), mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), isCanFindEmail, mMUserInfo.isFindByMoment(),false, false,mMUserInfo.getId(), 6);
        });
        item_allow_find_by_nearby.setOnSettingItemClickListener((view, isChecked) -> {//是否允许附近的人找到我
            isCanFindNearby = isChecked;
            presenter.changeSearch(mMUserInfo.isFindByPhone(), mMUserInfo.isFindByUsername(), isCanFindNearby, mMUserInfo.isFindByEmail(), mMUserInfo.isFindByMoment(),false, false,mMUserInfo.getId(), 5);
        });
        item_allow_find_by_moment.setOnSettingItemClickListener((view, isChecked) -> {//是否允许朋友圈找到我
            isCanFindMoment = isChecked;
            presenter.changeSearch(mMUserInfo.isFindByPhone(), mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), isCanFindMoment,false, false,mMUserInfo.getId(), 8);
        });

        //打字时是否显示"正在输入中"
        item_privacy_show_input_state.setOnSettingItemClickListener((view, isChecked) -> {
            // The input-state, show-phone, show-email and screen-protection switches pass only
            // their own new value. The onLoad branches for codes 3, 2, 4 and 7 store these fields.
            isShowInputState = isChecked;
            presenter.setShowInputState(isShowInputState);
        });
        //是否向其他人展示电话号码
        item_privacy_show_phone.setOnSettingItemClickListener((view, isChecked) -> {
            // isHiddenOk holds the show-phone switch's checked state, and onLoad passes it to
            // setShowPhone unchanged on success.
            isHiddenOk = isChecked;
            presenter.hidePhoneNum(isChecked);
        });
        //是否向其他人展示邮箱
        item_privacy_show_email.setOnSettingItemClickListener((view, isChecked) -> {
            isHiddenEmail = isChecked;
            presenter.setEmailHidden(isHiddenEmail);
        });
        //屏幕内容保护
        item_privacy_protect_screen_content.setOnSettingItemClickListener((view, isChecked) -> {
            isScreenContentProtection = isChecked;
            presenter.setScreenContentProtection(isScreenContentProtection);
        });

        //接收语音通话
        item_acceptVoiceCalls.setOnSettingItemClickListener((view, isChecked) -> {
            // These three toggles ignore isChecked and send the opposite of the freshly cached
            // flag: 1 becomes 0 and any other value becomes 1. Because the flag is read from the
            // cache rather than from mMUserInfo, the sent value follows whatever was last saved.
            presenter.setUserAcceptVoiceCalls(WeTalkCacheUtil.readUserInfo().getIsAcceptVoiceCalls() == 1 ? 0 : 1);
        });

        //私密聊天不能截屏
        item_chatCannotTakeScreenshots.setOnSettingItemClickListener((view, isChecked) -> presenter.setIsPrivateChatCannotTakeScreenshots(WeTalkCacheUtil.readUserInfo().getIsPrivateChatCannotTakeScreenshots() == 1 ? 0 : 1));

        //允许加好友
        item_canAddFriends.setOnSettingItemClickListener((view, isChecked) -> presenter.setUserCanAddFriends(WeTalkCacheUtil.readUserInfo().getIsCanAddFriends() == 1 ? 0 : 1));

        // Rows that open other screens build an explicit Intent and start it with
        // startActivityWithAnim.
        item_blacklist.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, BlacklistActivity.class);
            startActivityWithAnim(intent);
        });

        // Listens for String events on the RxBus. The message remove_some_black_list triggers a
        // fresh blacklist fetch, so the count on item_blacklist follows removals made elsewhere.
        // The subscription is handed to addDisposable.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())//在主线程接收
                .subscribe(s -> {
                    if (s.equals("remove_some_black_list")) {
                        presenter.getBlackList();
                    }
                }));

        item_find_me_way.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, WayOfFindActivity.class);
            startActivityWithAnim(intent);
        });

        item_personal_shown.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, PersonalShowActivity.class);
            startActivityWithAnim(intent);
        });

        // Chooses the target from the record read at the last updatePage. If a password is set, it
        // opens ChangePasswordActivity with the user id and an activity_name extra; otherwise it
        // opens SettingPasswordActivity with its SETTING_PASSWORD extra.
        item_has_password.setOnClickListener(view -> {
            Intent intent = new Intent();
            if (mMUserInfo.isPasswordSet()) {
                intent.setClass(this, ChangePasswordActivity.class);
                intent.putExtra("need_user_id", mMUserInfo.getId());
                intent.putExtra("activity_name", "ChangePasswordActivity");
            } else {
                intent.setClass(this, SettingPasswordActivity.class);
                intent.putExtra(SettingPasswordActivity.SETTING_PASSWORD, "SettingPasswordActivity");
            }
            startActivityWithAnim(intent);
        });
        // The security-code row is hidden each time listeners are set up, whatever updatePage drew
        // on it. Its click handler is still attached.
        item_has_security.setVisibility(View.GONE);
        item_has_security.setOnClickListener(view -> {
            // The code-entry route is taken only when a code exists and
            // WeTalkCacheUtil.showErrorApp() returns true. If either condition fails,
            // SetSecurityCodeActivity opens instead.
            if (StringUtils.isNotBlank(mMUserInfo.getSecurityCode()) && WeTalkCacheUtil.showErrorApp()) {
                AppRouterUtil.toSecurityCodeActivity(mActivity);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SetSecurityCodeActivity.class);
                startActivityWithAnim(intent);
            }
        });
        item_pay_security.setOnClickListener(view -> {
            AppRouterUtil.toSetPayPasswordActivity(MePrivacySafetyActivity.this);
        });
        item_cancel_account.setOnClickListener(view -> {
            // Admin accounts get a toast saying the account cannot be cancelled, and the cancel
            // screen is not opened.
            if (WeTalkCacheUtil.isAdmin()) {
                ToastUtils.show("管理员账户不能注销！");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, CancelAccountActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    /**
     * Results arrive as either a PrivacySettingsActivity.PSData or a BlackListBean; any other
     * object is ignored. For PSData, getDataCode picks which user flag to update and
     * isSettingResult says whether the change succeeded.
     */
    @Override
    public void onLoad(Object object) {
        if (object instanceof PrivacySettingsActivity.PSData) {
            PrivacySettingsActivity.PSData psData = (PrivacySettingsActivity.PSData) object;
            if (psData.getDataCode() == 2) {//手机号码是否可见
                // On success the stored value is the one the listener requested; on failure it is
                // the negation, which undoes a single tap. Example: turning the phone-search
                // switch on sets isAddByPhone true, and a failed result stores
                // setFindByPhone(false).
                if (psData.isSettingResult()) {//更新成功
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowPhone(isHiddenOk);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowPhone(!isHiddenOk);
                    }
                }
                // Each branch saves the record back to the cache so the updatePage call below
                // reads the new flag.
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 0) {//通过手机号搜索
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByPhone(isAddByPhone);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByPhone(!isAddByPhone);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 1) {//通过ID搜索
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByUsername(isAddByName);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByUsername(!isAddByName);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 3) {//是否在输入框显示正在输入中
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowInputState(isShowInputState);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowInputState(!isShowInputState);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 4) {//是否向其他人展示邮箱
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowEmail(isHiddenEmail);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowEmail(!isHiddenEmail);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 5) {//是否允许通过附近的人到我
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByNearby(isCanFindNearby);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByNearby(!isCanFindNearby);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (psData.getDataCode() == 6) {//是否允许通过邮箱找到我
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByEmail(isCanFindEmail);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByEmail(!isCanFindEmail);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }else if (psData.getDataCode() == 7) {//是否开启了屏幕内容保护
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        // Screen protection is stored as an int. A successful request to turn it
                        // on stores 1; a failed one stores !true ? 1 : 0, which is 0.
                        mMUserInfo.setScreenContentProtection(isScreenContentProtection ? 1 : 0);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setScreenContentProtection(!isScreenContentProtection ? 1 : 0);
                    }
                }

                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }else if (psData.getDataCode() == 8) {//是否允许朋友圈找到我
                if (psData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByMoment(isCanFindMoment);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByMoment(!isCanFindMoment);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }
            // Redraws from the cache after any PSData, including codes that match no branch, so
            // every switch shows the stored state again.
            updatePage();
        } else if (object instanceof BlackListBean) {
            BlackListBean blackList = (BlackListBean) object;
            if (blackList != null) {
                // getCount is shown as text on the blacklist row.
                item_blacklist.setLanguageDes(String.valueOf(blackList.getCount()));
            } else {
                item_blacklist.setLanguageDes("");
            }
        }
    }

    /**
     * Failures are ignored here, so switches keep whatever state the user left them in until the
     * next updatePage.
     */
    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * Runs on first start as well as on return from the screens opened here, so on first start
     * updatePage runs twice. Rows reflect changes made on those screens, such as a newly set
     * password, and the blacklist count is fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePage();
        presenter.getBlackList();
    }

}
