/*
 * Shows a list of options, one page type at a time, chosen by intent extras: notification tones,
 * language, theme, or media auto-download. initData reads the extras. initView sets the title and
 * attaches an adapter over the shared sourceData list. loadData fills that list from a data holder
 * for the page type. Adapter click callbacks change the holder's selection. For tones and
 * language, the top-bar right button commits the choice. Tones go through a server request, then a
 * cache update and an RxBus event. Language is stored locally and the app is restarted. A
 * media-download option commits as soon as it is clicked.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.manager.LayoutInflaterCaches;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AutoDownloadConfigEvent;
import rendatro.cn.event.model.RemindSettingNewDtoEvent;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CallingWarningToneData;
import rendatro.cn.model.bean.LanguageOptionData;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.MediaDownloadOptionData;
import rendatro.cn.model.bean.NewsWarningToneData;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.me.SettingListSelectionAdapter;
import rendatro.cn.ui.adapter.me.bean.LanguageOption;
import rendatro.cn.ui.adapter.me.bean.MediaDownloadOption;
import rendatro.cn.ui.adapter.me.bean.ThemeOption;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.RingtoneUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

/**
 * 設置選項列表頁（通知鈴聲、語言、主題、媒體下載）
 */
public class SettingListSelectionActivity extends BaseMvpActivity {
    public static final String PageType = "PageType";
    public static final String WarningToneType = "WarningToneType";
    public static final String PageTitle = "PageTitle";
    /**
     * This key holds the same string as WarningToneType, so the tone subtype and the media
     * download type travel in the same extra. initData reads that one key for both.
     */
    public static final String MediaDownloadType = "WarningToneType";

    /**
     * These are the values of the PageType extra, held in mPageType.
     */
    public static final int WARNING_TONE_OPTION = 0;
    public static final int LANGUAGE_OPTION = 1;
    public static final int THEME_OPTION = 2;
    public static final int MEDIA_DOWNLOAD_OPTION = 3;

    /**
     * These are the values of the tone subtype. They are only read when the page type is
     * WARNING_TONE_OPTION.
     */
    public static final int NEWS_WARNING_TONE = 0;
    public static final int CALLING_WARNING_TONE = 1;
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.tv_list_head)
    TextView tv_list_head;
    @BindView(R.id.rv_options)
    RecyclerView rv_options;
    private SettingListSelectionAdapter adapter;
    private List<Object> sourceData;
    /**
     * This flag decides what the right button does. When it is false, the button only closes the
     * page. updatePerformButton sets it, and on the theme page it is never set, so it stays false
     * there.
     */
    private boolean updatePerformButtonEnable;
    private int mPageType;//頁面類型 0通知鈴聲，1語言，2主題，3媒體下載
    private String mPageTitle;//頁面標題，穿遞進來
    private int mWarningToneType;
    private int mMediaDownloadType;

    private LanguageOptionData languageOptionData;
    private NewsWarningToneData newsWarningToneData;
    private CallingWarningToneData callingWarningToneData;
    private MediaDownloadOptionData mediaDownloadOptionData;

    private RingtoneUtils ringtoneUtils;
    private KProgressHUD progressHUD;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_list_selection;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mPageTitle = getIntent().getStringExtra(PageTitle);
        // If the extra is missing, the value is -1 and initView returns before any setup.
        mPageType = getIntent().getIntExtra(PageType, -1);
        // The subtype is only read for the page that uses it. Every other page gets -1, so neither
        // the tone branches nor the media branches match.
        if (mPageType == WARNING_TONE_OPTION) mWarningToneType = getIntent().getIntExtra(WarningToneType, -1);
        else mWarningToneType = -1;
        if (mPageType == MEDIA_DOWNLOAD_OPTION)
            mMediaDownloadType = getIntent().getIntExtra(WarningToneType, -1);
        else mMediaDownloadType = -1;
        // Routes sound to the speaker before any tone preview plays on this page.
        openSpeaker();
        ringtoneUtils = RingtoneUtils.getInstance();
    }

    @Override
    public void initView() {
        if (mPageType == -1) return;
        // Only the tone page shows the list header.
        if (mPageType == WARNING_TONE_OPTION) tv_list_head.setVisibility(View.VISIBLE);
        initTitle();
        initSearchResultListView();
    }

    private void initTitle() {
        topBarView.getTv_title().setText(mPageTitle);
        topBarView.getTv_right().setVisibility(View.VISIBLE);
        topBarView.getTv_right().setText(R.string.me_top_rtitle);
        // The media page hides the commit button, because its options are saved as soon as they
        // are clicked.
        if (mPageType == MEDIA_DOWNLOAD_OPTION) topBarView.getTv_right().setVisibility(View.INVISIBLE);
    }

    private void initSearchResultListView() {
        // The adapter is given this same list instance. Later addAll and clear calls, followed by
        // notifyDataSetChanged, are how the rows change, so the list must not be replaced.
        sourceData = new ArrayList<>();
        adapter = new SettingListSelectionAdapter(sourceData);
        rv_options.setLayoutManager(new LinearLayoutManager(rv_options.getContext()));
        rv_options.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // For tones, the right button takes the DTO returned by copy() on the cached remind
        // setting, changes only the sound key for the current subtype, and sends it. The language
        // branch defers to performLanguageOption. On the theme page the flag stays false, so the
        // click just closes the page.
        topBarView.getTv_right().setOnClickListener(v -> {
            if (!updatePerformButtonEnable) {
                finishActivityWithAnim();
                return;
            }
            if (mPageType == WARNING_TONE_OPTION) {
                if (mWarningToneType == NEWS_WARNING_TONE) {
                    RemindSettingNewDto remindSettingNewDto = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
                    remindSettingNewDto.newMsgSound = newsWarningToneData.getSelectedSoundKey();
                    updateSettingValue(remindSettingNewDto);
                    ringtoneUtils.close();
                } else if (mWarningToneType == CALLING_WARNING_TONE) {
                    RemindSettingNewDto remindSettingNewDto = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
                    remindSettingNewDto.avCallSound = callingWarningToneData.getSelectedSoundKey();
                    updateSettingValue(remindSettingNewDto);
                    ringtoneUtils.close();
                }
            } else if (mPageType == LANGUAGE_OPTION) {
                performLanguageOption();
            }
        });
        adapter.setAdapterListener(new SettingListSelectionAdapter.AdapterListener() {
            @Override
            public void onClickWarningToneOption(WarningToneOption data) {
                super.onClickWarningToneOption(data);
                // A tone click moves the selection. It enables commit only if the selection
                // differs from the saved setting, per isNewSetting, redraws the rows, and plays
                // the tone's file as a preview.
                if (mWarningToneType == NEWS_WARNING_TONE) {
                    newsWarningToneData.updateSelected(data.soundKey);
                    updatePerformButton(newsWarningToneData.isNewSetting());
                    adapter.notifyDataSetChanged();
                    ringtoneUtils.playRaw(data.soundFileName);
                } else if (mWarningToneType == CALLING_WARNING_TONE) {
                    callingWarningToneData.updateSelected(data.soundKey);
                    updatePerformButton(callingWarningToneData.isNewSetting());
                    adapter.notifyDataSetChanged();
                    ringtoneUtils.playRaw(data.soundFileName);
                }
            }

            @Override
            public void onClickLanguageOption(LanguageOption data) {
                super.onClickLanguageOption(data);
                // No updatePerformButton call is made here. The flag was already set to true on
                // load, and performLanguageOption itself checks whether the choice changed.
                languageOptionData.updateSelected(data.getKey());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickThemeOption(ThemeOption data) {
                super.onClickThemeOption(data);
            }

            @Override
            public void onClickMediaDownloadOption(MediaDownloadOption data) {
                super.onClickMediaDownloadOption(data);
                // The media page has no commit step: the clicked option is sent at once for the
                // download type passed in the intent.
                updateAutoDownloadSetting(mMediaDownloadType, data);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Despite its name, setTestData fills the real option rows for mPageType.
        setTestData(mPageType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any tone preview that is still playing when the page goes away.
        ringtoneUtils.close();
    }

    /**
     * 更新執行按鈕狀態
     *
     * @param enable
     */
    private void updatePerformButton(boolean enable) {
        // The button always becomes clickable and green, whatever the argument is. Only the flag
        // changes, so with enable false the button looks active but a click just closes the page.
        topBarView.getTv_right().setClickable(true);
        topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        updatePerformButtonEnable = enable;
    }


    /**
     * 根據頁面類型設置數據
     */
    private void setTestData(int pageType) {
        if (pageType == WARNING_TONE_OPTION) {
            initWarningToneOptionPageData();
        } else if (pageType == LANGUAGE_OPTION) {
            initLanguageOptionPageData();
        } else if (pageType == THEME_OPTION) {
            // Theme rows come from a string array resource, one ThemeOption for each entry. No
            // selection state is kept for them.
            String[] optionalThemeOption = getResources().getStringArray(R.array.theme_option);
            for (String optionText : optionalThemeOption) {
                ThemeOption datum = new ThemeOption();
                datum.optionText = optionText;
                sourceData.add(datum);
            }
        } else if (pageType == MEDIA_DOWNLOAD_OPTION) {
            initMediaDownloadOptionData();
        }
        // This final refresh also covers the theme branch, which does not refresh on its own.
        adapter.notifyDataSetChanged();
    }

    /**
     * 提示音选项
     */
    private void initWarningToneOptionPageData() {
        if (mWarningToneType == NEWS_WARNING_TONE) {
            //新訊息通知鈴聲
            newsWarningToneData = new NewsWarningToneData();
            sourceData.addAll(newsWarningToneData.getOptionList());
            updatePerformButton(newsWarningToneData.isNewSetting());
            adapter.notifyDataSetChanged();
        } else if (mWarningToneType == CALLING_WARNING_TONE) {
            //來電通知鈴聲
            callingWarningToneData = new CallingWarningToneData();
            sourceData.addAll(callingWarningToneData.getOptionList());
            updatePerformButton(callingWarningToneData.isNewSetting());
            adapter.notifyDataSetChanged();
        } else {
            // An unknown tone subtype gives an empty list and turns commit off.
            updatePerformButton(false);
            sourceData.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 語言選項
     */
    private void initLanguageOptionPageData() {
        languageOptionData = new LanguageOptionData();
        sourceData.addAll(languageOptionData.getOptionList());
        adapter.notifyDataSetChanged();
        // Commit is turned on right away. An unchanged selection is caught later in
        // performLanguageOption, which then just closes the page.
        updatePerformButton(true);
    }

    /**
     * 下載選項
     */
    private void initMediaDownloadOptionData() {
        // The holder builds its option rows for the given download type.
        mediaDownloadOptionData = new MediaDownloadOptionData(mMediaDownloadType);
        sourceData.addAll(mediaDownloadOptionData.getOptionList());
        adapter.notifyDataSetChanged();
    }


    private void performLanguageOption() {
        // If the chosen language equals the current one, the page closes and nothing is stored.
        if (!languageOptionData.isNewSetting()) {
            finishActivityWithAnim();
            return;
        }
        CacheAppData.getInstance().keep("language", languageOptionData.getSelectedLanguageKey());
        // The key is saved first and then read back from the cache, so the application language is
        // set from the stored value.
        AppLanguageUtils.setApplicationLanguage(AppUtils.getApplication(), CacheAppData.read(mContext, "language"));
        // 清除緩存
        LayoutInflaterCaches.clearCache();
        AppUtils.getApplication().exit();
        //重啟app
        Intent intent = new Intent();
        // MainActivity is started in a new task, after exit(), so the app comes back up under the
        // newly stored language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 更新設置
     *
     * @param remindSettingNewDto
     */
    public void updateSettingValue(RemindSettingNewDto remindSettingNewDto) {
        // The HUD is kept in a field so that both callbacks can dismiss it.
        progressHUD = ProgressHUD.show(this);
        // All seven remind fields of the DTO are sent together, so changing one sound sends the
        // others with their cached values.
        SettingApiFactory.getInstance().updateUserRemindSetting(
                        remindSettingNewDto.newMsgRemind,
                        remindSettingNewDto.newMsgSound,
                        remindSettingNewDto.acCallRemind,
                        remindSettingNewDto.avCallSound,
                        remindSettingNewDto.appSurviveMsgRemind,
                        remindSettingNewDto.appSurviveMsgShake,
                        remindSettingNewDto.appSurviveSoundEffect
                )
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progressHUD.dismiss();
                        // The cache is updated only after the server accepts the change. The event
                        // is then posted so that other screens can react, and the page closes. On
                        // failure only the HUD is dismissed, and the page stays open.
                        MUserSetting userSetting = WeTalkCacheUtil.readUserSetting();
                        userSetting.setRemindSettingNewDto(remindSettingNewDto);
                        WeTalkCacheUtil.keepUserSetting(userSetting);

                        //觸發設置變化事件
                        RxBus.getInstance().post(new RemindSettingNewDtoEvent());
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                    }
                });

    }


    /**
     * 更新媒体文件下载设置
     *
     * @param downloadType 1图片，2视频，3文件
     * @param option
     */
    public void updateAutoDownloadSetting(int downloadType, MediaDownloadOption option) {
        // A raw Observable lets the three endpoints share one subscribe path. Any other download
        // type leaves it null, and the method returns with no request and no HUD.
        Observable observable = null;
        if (downloadType == MediaDownloadOptionData.AUTO_IMAGE_DOWNLOAD_TYPE) {
            observable = UserApiFactory.getInstance().setAutoImageDownload(option.autoDownloadConfig.config);
        } else if (downloadType == MediaDownloadOptionData.AUTO_VIDEO_DOWNLOAD_TYPE) {
            observable = UserApiFactory.getInstance().setAutoVideoDownload(option.autoDownloadConfig.config);
        } else if (downloadType == MediaDownloadOptionData.AUTO_FILE_DOWNLOAD_TYPE) {
            observable = UserApiFactory.getInstance().setAutoFileDownload(option.autoDownloadConfig.config);
        }
        if (observable == null) return;
        // This local HUD shadows the field, so each request dismisses only its own HUD.
        KProgressHUD progressHUD = ProgressHUD.show(this);
        observable.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progressHUD.dismiss();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        // If no user info is cached, the cache write is skipped, but the event is
                        // still posted and the page still closes.
                        if (userInfo != null) {
                            if (downloadType == MediaDownloadOptionData.AUTO_IMAGE_DOWNLOAD_TYPE) {
                                userInfo.setAutoImageDownload(option.autoDownloadConfig.config);
                            } else if (downloadType == MediaDownloadOptionData.AUTO_VIDEO_DOWNLOAD_TYPE) {
                                userInfo.setAutoVideoDownload(option.autoDownloadConfig.config);
                            } else if (downloadType == MediaDownloadOptionData.AUTO_FILE_DOWNLOAD_TYPE) {
                                userInfo.setAutoFileDownload(option.autoDownloadConfig.config);
                            }

                            WeTalkCacheUtil.keepUserInfo(userInfo);
                        }
                        //觸發設置變化事件
                        RxBus.getInstance().post(new AutoDownloadConfigEvent());
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * 打开扬声器
     */
    public void openSpeaker() {
        // Any exception from the audio service is printed and ignored, so the page opens even when
        // the speaker cannot be switched on.
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
