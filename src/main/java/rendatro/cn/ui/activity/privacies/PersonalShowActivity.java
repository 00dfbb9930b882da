/*
 * A screen with three switches that control whether the phone number, email and moments are shown.
 * initData reads the cached MUserInfo and initView sets the switches from it. Each toggle stores
 * the new state in a field and asks PersonalShowPersenter to send it. The presenter answers
 * through onLoad with a PrivacySettingsActivity.PSData whose code selects the setting. The result
 * is then written back to the cache with WeTalkCacheUtil.keepUserInfo.
 */
package rendatro.cn.ui.activity.privacies;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.PersonalShowPersenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;

public class PersonalShowActivity extends BaseMvpActivity<PersonalShowPersenter> implements LoadCallBack {

    @BindView(R.id.item_privacy_show_phone)
    SettingSwitch item_privacy_show_phone;
    @BindView(R.id.item_privacy_show_email)
    SettingSwitch item_privacy_show_email;

    //我的动态
    @BindView(R.id.item_my_moment)
    SettingSwitch item_my_moment;
    /**
     * Read once in initData. updatePage reads it without a null check, so it must be set before
     * initView runs.
     */
    private MUserInfo mMUserInfo;

    //是否允许显示状态
    private boolean isHiddenOk = false;
    /**
     * These three flags, together with isHiddenOk, hold the last value sent for each switch. When
     * the matching reply arrives, onLoad reads the flag to decide what goes into the cache.
     */
    private boolean isHiddenEmail = false;
    private boolean isHiddenMoment = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_show;
    }

    @Override
    public PersonalShowPersenter setPresenter() {
        return new PersonalShowPersenter(this);
    }

    @Override
    public void initData() {
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
    }

    @Override
    public void initView() {
        updatePage();
    }

    @Override
    public void initListener() {

        // isChecked is the switch's new state. It is stored before the request so that onLoad can
        // match the reply to it.
        item_privacy_show_phone.setOnSettingItemClickListener((itemView, isChecked) -> {
            isHiddenOk = isChecked;
            presenter.hidePhoneNum(isHiddenOk);
        });

        item_privacy_show_email.setOnSettingItemClickListener((itemView, isChecked) -> {
            isHiddenEmail = isChecked;
            presenter.setEmailHidden(isHiddenEmail);
        });

        //发送修改我的动态请求
        item_my_moment.setOnSettingItemClickListener((itemView, isChecked) -> {
            isHiddenMoment = isChecked;
            presenter.setMomentHidden(isHiddenMoment);
        });

    }


    /**
     * Codes 2, 4 and 6 map to phone, email and moment. Success caches the sent value, failure its
     * negation: sending true and failing stores false. On failure the switch is redrawn to it.
     */
    @Override
    public void onLoad(Object data) {
        //更新我的页面修改的用户信息
        if (data instanceof PrivacySettingsActivity.PSData) {
            PrivacySettingsActivity.PSData mPsData = (PrivacySettingsActivity.PSData) data;

            //修改手机号可见性
            if (mPsData.getDataCode() == 2) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowPhone(isHiddenOk);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowPhone(!isHiddenOk);
                    }
                    // Only the failure branch resets the switch; on success it already shows what
                    // the user chose.
                    item_privacy_show_phone.setChecked(!isHiddenOk);
                }
                // The cache is written after both success and failure, so it follows whatever
                // value was just set on mMUserInfo.
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }

            //修改是否允许邮箱可见
            else if (mPsData.getDataCode() == 4) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowEmail(isHiddenEmail);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowEmail(!isHiddenEmail);
                    }
                    item_privacy_show_email.setChecked(!isHiddenEmail);
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }

            //设置我的动态
            else if (mPsData.getDataCode() == 6) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowMoment(isHiddenMoment);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setShowMoment(!isHiddenMoment);
                    }
                    item_my_moment.setChecked(!isHiddenMoment);
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }

        }
    }

    /**
     * Left empty. A switch is reverted only through onLoad with a false result.
     */
    @Override
    public void onLoadFail(String msg) {

    }


    /**
     * 刷新页面数据
     */
    private void updatePage() {

        //是否可显示手机号状态更新
        item_privacy_show_phone.setChecked(mMUserInfo.isShowPhone());

        //是否可显示邮箱状态
        item_privacy_show_email.setChecked(mMUserInfo.isShowEmail());

        //是否可显示我的动态
        item_my_moment.setChecked(mMUserInfo.isShowMoment());

    }
}
