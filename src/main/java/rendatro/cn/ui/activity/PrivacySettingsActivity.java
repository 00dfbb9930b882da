/*
 * Lets the user change four privacy switches and open the blacklist screen. Starting values come
 * from the cached user info. Taps on the phone, username and phone-display switches go through the
 * presenter. The answer returns in onLoad as a PSData whose dataCode names the setting. onLoad
 * then either confirms the requested value or reverts to its opposite, updating the switch, the
 * confirmed flag and the cache together. The third switch is saved straight to the cache without a
 * presenter call.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.PrivacySettingsPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class PrivacySettingsActivity extends BaseMvpActivity<PrivacySettingsPresenter> implements SettingSwitch.onSettingItemClickListener, LoadCallBack {

    /**
     * Confirmed values, seeded from the cache. findByPhone and isFindByUsername change only in
     * onLoad, and a request for one setting resends the other's confirmed value.
     */
    private boolean findByPhone;
    private boolean isFindByUsername;
    private boolean byContactsAdd;
    private boolean displayPersonalPhoneNumber;
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.ss_mobile_add)
    SettingSwitch mSsMobileAdd;
    @BindView(R.id.ss_user_add)
    SettingSwitch mSsUserAdd;
    @BindView(R.id.ss_mobile2_add)
    SettingSwitch mSsMobile2Add;
    @BindView(R.id.ss_mobile2_show)
    SettingSwitch mSsMobile2Show;
    LinearLayoutManager mLayoutManager;

    private MUserInfo mMUserInfo;
    /**
     * Values requested by the last tap, held until onLoad reports whether the change was accepted.
     * onLoad derives both the success and the failure outcome from them.
     */
    private boolean isHiddenOk = false;
    private boolean isAddByPhone = false;
    private boolean isAddByName = false;

    @Override
    public PrivacySettingsPresenter setPresenter() {
        return new PrivacySettingsPresenter(this);
    }

    @Override
    public void initView() {
        // Without cached user info, every switch falls back to false, the boolean field default.
        if (mMUserInfo != null) {
            findByPhone = mMUserInfo.isFindByPhone();
            isFindByUsername = mMUserInfo.isFindByUsername();
            byContactsAdd = mMUserInfo.isRecommendContacts();
            displayPersonalPhoneNumber = mMUserInfo.isPhoneHidden();
        }
        mSsMobileAdd.setChecked(findByPhone);
        mSsUserAdd.setChecked(isFindByUsername);
        mSsMobile2Add.setChecked(byContactsAdd);
        mSsMobile2Show.setChecked(displayPersonalPhoneNumber);
    }

    @Override
    public void initData() {
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        mSsMobileAdd.setOnSettingItemClickListener(this);
        mSsUserAdd.setOnSettingItemClickListener(this);
        mSsMobile2Add.setOnSettingItemClickListener(this);
        mSsMobile2Show.setOnSettingItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_settings;
    }

    @Override
    public void onClick(View view, boolean sel) {
        final String userName = mMUserInfo != null ? mMUserInfo.getUsername() : "";
        switch (view.getId()) {
            case R.id.ss_mobile_add://手机号加好友设置
                isAddByPhone = sel;
                // The final argument is the data code that onLoad matches (0 = phone). The
                // username flag sent here is the last value confirmed in onLoad.
                if (mMUserInfo != null) {
                    presenter.changeSearch(isAddByPhone, isFindByUsername, false, false, mMUserInfo.getId(), 0);
                }
                break;
            case R.id.ss_user_add://用户名加好友设置
                isAddByName = sel;
                // Data code 1 refers to the username setting. The phone flag sent here is the
                // last value confirmed in onLoad.
                if (mMUserInfo != null) {
                    presenter.changeSearch(findByPhone, isAddByName, false, false, mMUserInfo.getId(), 1);
                }
                break;
            // Saved locally only: the cached copy changes immediately, with no presenter request
            // and no confirmation through onLoad.
            case R.id.ss_mobile2_add://允许系统通告平通讯录添加我为好友
                if (mMUserInfo != null) {
                    mMUserInfo.setRecommendContacts(sel);
                    WeTalkCacheUtil.keepUserInfo(mMUserInfo);
                }
                break;
            case R.id.ss_mobile2_show://个人手机号显示
                isHiddenOk = sel;
                // Sent even when there is no cached user info. The outcome comes back in onLoad
                // with data code 2.
                presenter.hidePhoneNum(isHiddenOk);
                break;
        }
    }

    @OnClick({R.id.sl_black_list})
    public void onViewClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, BlacklistActivity.class);
        startActivityWithAnim(intent);
    }

    public void hidePhoneNumSuccess() {
    }

    public void hidePhoneNumFail() {
    }

    @Override
    public void onLoad(Object result) {
        // The result must be a PSData; any other type fails this cast.
        PSData data = (PSData) result;
        // Every branch follows the same rule: success keeps the requested value, failure stores
        // its opposite. Example: the phone-display switch is tapped to true and the change is
        // refused, so the switch and the cache both become false.
        if (data.getDataCode() == 2) {//手机号显示设置
            if (data.isSettingResult()) {
                mSsMobile2Show.setChecked(isHiddenOk);
                if (mMUserInfo != null) {
                    mMUserInfo.setPhoneHidden(isHiddenOk);
                }
            } else {
                mSsMobile2Show.setChecked(!isHiddenOk);
                if (mMUserInfo != null) {
                    mMUserInfo.setPhoneHidden(!isHiddenOk);
                }
            }
            // The cache is rewritten after either outcome, so it always matches the switch.
            WeTalkCacheUtil.keepUserInfo(mMUserInfo);
        } else if (data.getDataCode() == 0) {//电话号加好友
            if (data.isSettingResult()) {
                mSsMobileAdd.setChecked(isAddByPhone);
                findByPhone = isAddByPhone;
                if (mMUserInfo != null) {
                    mMUserInfo.setFindByPhone(isAddByPhone);
                }
            } else {
                // Example: the user turns phone search on and the request fails, so the switch,
                // findByPhone and the cache all go back to false.
                mSsMobileAdd.setChecked(!isAddByPhone);
                findByPhone = !isAddByPhone;
                if (mMUserInfo != null) {
                    mMUserInfo.setFindByPhone(!isAddByPhone);
                }
            }
            WeTalkCacheUtil.keepUserInfo(mMUserInfo);
        } else if (data.getDataCode() == 1) {//用户名加好友
            if (data.isSettingResult()) {
                mSsUserAdd.setChecked(isAddByName);
                isFindByUsername = isAddByName;
                if (mMUserInfo != null) {
                    mMUserInfo.setFindByUsername(isAddByName);
                }
            } else {
                mSsUserAdd.setChecked(!isAddByName);
                isFindByUsername = !isAddByName;
                if (mMUserInfo != null) {
                    mMUserInfo.setFindByUsername(!isAddByName);
                }
            }
            WeTalkCacheUtil.keepUserInfo(mMUserInfo);
        }
    }

    @Override
    public void onLoadFail(String error) {
    }

    /**
     * dataCode: 1-允许用户名查找我，0-允许电话号添加我, 2-个人手机号显示设置
     */
    public static class PSData {
        /**
         * True when the requested change was accepted. dataCode selects which setting it refers
         * to, using the codes listed above.
         */
        private boolean settingResult;
        private int dataCode;

        public boolean isSettingResult() {
            return settingResult;
        }

        public void setSettingResult(boolean settingResult) {
            this.settingResult = settingResult;
        }

        public int getDataCode() {
            return dataCode;
        }

        public void setDataCode(int dataCode) {
            this.dataCode = dataCode;
        }
    }
}
