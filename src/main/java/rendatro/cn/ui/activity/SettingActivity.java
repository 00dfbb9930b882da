/*
 * Shows the user settings screen and sends the user on to sub-screens. When the screen is built,
 * the language row is labelled from the cached "language" key, and the mobile-network switch is
 * set from the cached user setting. A click on a row starts the matching activity. A change to the
 * switch goes to enableAutoPlayVideo instead, which sends a request and rewrites the cached
 * setting.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.CacheAppData;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.NoContentResponseBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class SettingActivity extends BaseMvpActivity {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.ss_mobile_network)
    SettingSwitch mSsMobileNetwork;
    @BindView(R.id.sl_lang_set)
    SettingList mSlLangSet;
    LinearLayoutManager mLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Each known locale key maps to the name of that language written in its own script. Any
        // other key falls to the default and shows the simplified Chinese label.
        String lang = CacheAppData.read(mContext, "language");
        switch (lang) {
            case "en_US":
                mSlLangSet.setLanguageDes("English");
                break;
            case "zh_CN":
                mSlLangSet.setLanguageDes("简体中文");
                break;
            case "zh_TW":
                mSlLangSet.setLanguageDes("繁體中文");
                break;
            case "ja_JP":
                mSlLangSet.setLanguageDes("日本語");
                break;
            case "th_TH":
                mSlLangSet.setLanguageDes("ภาษาไทย");
                break;
            case "my_ZG":
                mSlLangSet.setLanguageDes("မြန်မာ");
                break;
            case "ID":
                mSlLangSet.setLanguageDes("印尼");
                break;
            default:
                mSlLangSet.setLanguageDes("简体中文");
                break;
        }
        // The switch starts from the locally cached value, not from a server value, so it shows
        // whatever enableAutoPlayVideo last stored.
        MUserSetting userSetting = WeTalkCacheUtil.readUserSetting();
        mSsMobileNetwork.setChecked(userSetting.getMobileNetworkAutoPlay());
    }

    @Override
    public void initListener() {
        // The widget reports the new checked state, and that state becomes the value that is
        // cached.
        mSsMobileNetwork.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                enableAutoPlayVideo(isChecked);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * The mobile-network id is listed here only because its view is bound together with this
     * method. Its case does nothing, because the switch change is handled by the listener set in
     * initListener.
     */
    @OnClick({R.id.sl_new_message_notification, R.id.sl_font_resize, R.id.sl_lang_set, R.id.ss_mobile_network})
    public void onViewClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.sl_new_message_notification:
                intent.setClass(this, NewMessageNotificationActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.sl_font_resize:
                intent.setClass(this, FontResizeActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.sl_lang_set:
                intent.setClass(this, LanguageSettingActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.ss_mobile_network:
                break;
            default:
                break;
        }
    }

    /**
     * The request is called with no argument and both callbacks are empty, so its outcome never
     * reaches the cache. The cache is rewritten right after subscribing, whether the request later
     * succeeds or fails.
     */
    private void enableAutoPlayVideo(boolean check) {
        UserApiFactory.getInstance()
                .setAutoVideoDownload()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NoContentResponseBean>() {
                    @Override
                    protected void onFail(String msg) {
                    }

                    @Override
                    protected void onSuccess(NoContentResponseBean data) {
                    }
                });
        // Read, change, write: the whole cached setting object is read and stored back, so its
        // other fields keep their cached values.
        MUserSetting setting = WeTalkCacheUtil.readUserSetting();
        setting.setMobileNetworkAutoPlay(check);
        WeTalkCacheUtil.keepUserSetting(setting);
    }
}
