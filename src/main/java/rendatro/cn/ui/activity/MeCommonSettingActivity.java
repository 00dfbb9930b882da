/*
 * Shows the common settings screen. It fills its rows from cached values (language, mobile-network
 * autoplay and the customer service number) and opens sub-pages for language, theme and font size.
 * Switch toggles go to the server through the API factories, while the cached user setting holds
 * the local state that updateView reads back. updateView runs from initView and again on each
 * RemindSettingNewDtoEvent received from the RxBus, so these rows refresh whenever that event is
 * posted.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RemindSettingNewDtoEvent;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.LanguageOptionData;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.NoContentResponseBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class MeCommonSettingActivity extends BaseMvpActivity {

    @BindView(R.id.item_language)
    SettingList itemLanguage;
    @BindView(R.id.item_theme)
    SettingList itemTheme;
    @BindView(R.id.item_font_size)
    SettingList itemFontSize;
    @BindView(R.id.ss_mobile_network)
    SettingSwitch mSsMobileNetwork;
    @BindView(R.id.item_customer2)
    SettingSwitch item_customer2;

    /**
     * Built in initData; updateView needs it non-null to map a cached language code to its display
     * name.
     */
    private LanguageOptionData languageOptionData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_common_setting;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        languageOptionData = new LanguageOptionData();
    }

    @Override
    public void initView() {
        updateView();
    }

    private void updateView() {
        String currentLanguage = CacheAppData.read(mContext, "language");
        // A blank or missing cached language falls back to "zh_CN" and is written back, so later
        // reads find a value; on a first launch the row shows the display name for zh_CN.
        if (StringUtils.isBlank(currentLanguage)) {
            currentLanguage = "zh_CN";
            CacheAppData.getInstance().keep("language", currentLanguage);
        }
        itemLanguage.setLanguageDes(languageOptionData.getLanguageName(currentLanguage));
        mSsMobileNetwork.setChecked(WeTalkCacheUtil.readUserSetting().getMobileNetworkAutoPlay());
        // The switch is visible only when isAdmin() returns true, and it is checked only when the
        // cached number is exactly 1; 0 or any other value leaves it off.
        item_customer2.setVisibility(WeTalkCacheUtil.isAdmin() ? View.VISIBLE : View.GONE);
        item_customer2.setChecked(WeTalkCacheUtil.getCustomerServiceNumber() == 1);
    }

    @Override
    public void initListener() {
        mSsMobileNetwork.setOnSettingItemClickListener((v, state) -> {
            enableAutoPlayVideo(state);
        });
        item_customer2.setOnSettingItemClickListener((v, state) -> {
            setCustomer2(state);
        });
        // observeOn moves event handling to the main thread, so updateView can safely touch views
        // there whatever thread posted the event.
        addDisposable(RxBus.getInstance().toObservable(RemindSettingNewDtoEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            updateView();
        }));
    }

    @OnClick({R.id.item_language, R.id.item_font_size, R.id.item_theme})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Language and theme open the same selection page and differ only in title and page type
        // constant; font size opens its own page.
        switch (view.getId()) {
            case R.id.item_language:
                String title = getResources().getString(R.string.language_setting);
                enterSettingListSelectionActivity(title, SettingListSelectionActivity.LANGUAGE_OPTION);
                break;
            case R.id.item_theme:
                String title2 = getResources().getString(R.string.dark_mode);
                enterSettingListSelectionActivity(title2, SettingListSelectionActivity.THEME_OPTION);
                break;
            case R.id.item_font_size:
                intent.setClass(mContext, MeFontSettingActivity.class);
                startActivityWithAnim(intent);
                break;
        }
    }

    /**
     * 进入选择设置页面
     *
     * @param pageTitle 标题
     * @param pageType  页面类型
     */
    private void enterSettingListSelectionActivity(String pageTitle, int pageType) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingListSelectionActivity.class);
        intent.putExtra("PageTitle", pageTitle);
        intent.putExtra("PageType", pageType);
        startActivityWithAnim(intent);
    }

    /**
     * 设置自动视频播放功能
     */
    private void enableAutoPlayVideo(boolean enable) {
        UserApiFactory.getInstance().setAutoVideoDownload()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NoContentResponseBean>() {
                    @Override
                    protected void onSuccess(NoContentResponseBean result) {
                    }

                    @Override
                    protected void onFail(String errMsg) {
                    }
                });
        // The local setting is written right away without waiting for the request, and both
        // callbacks above are empty, so the switch keeps its new state whatever the server
        // answers.
        MUserSetting readUserSetting = WeTalkCacheUtil.readUserSetting();
        readUserSetting.setMobileNetworkAutoPlay(enable);
        /** 保存应用进行设置*/
        WeTalkCacheUtil.keepUserSetting(readUserSetting);
    }

    /**
     * The cache is updated only on success. If the request fails, the switch is reset to the
     * cached value and the error message is shown.
     */
    private void setCustomer2(boolean enable) {
        // Sends 1 for on and 0 for off; onSuccess stores the same mapping, and onFail and
        // updateView read it back.
        SettingApiFactory.getInstance().setCustomerNumber(enable ? 1 : 0)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        WeTalkCacheUtil.setCustomerServiceNumber(enable ? 1 : 0);
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        item_customer2.setChecked(WeTalkCacheUtil.getCustomerServiceNumber() == 1);
                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
