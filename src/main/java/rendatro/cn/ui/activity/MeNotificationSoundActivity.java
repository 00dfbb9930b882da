/*
 * Shows and edits the user's notification and sound settings, drawing every switch and sound label
 * from cached user info and settings in updateView. Each toggle reads the current cached value,
 * flips it and passes the result to the presenter without touching the view. The screen is redrawn
 * from the cache only when the presenter calls back through onLoad or onLoadFail, or when a
 * RemindSettingNewDtoEvent arrives on the RxBus. The two sound rows open
 * SettingListSelectionActivity instead of changing anything here.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.RemindSettingNewDtoEvent;
import rendatro.cn.model.bean.CallingWarningToneData;
import rendatro.cn.model.bean.NewsWarningToneData;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.presenter.MeNotificationSoundPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class MeNotificationSoundActivity extends BaseMvpActivity<MeNotificationSoundPresenter> implements LoadCallBack {

    @BindView(R.id.item_transfer_message_alert)
    SettingSwitch item_transfer_message_alert;
    @BindView(R.id.item_new_message_alert)
    SettingSwitch item_new_message_alert;
    @BindView(R.id.item_new_message_alert_sound)
    SettingList item_new_message_alert_sound;
    @BindView(R.id.item_call_alert)
    SettingSwitch item_call_alert;
    @BindView(R.id.item_call_alert_sound)
    SettingList item_call_alert_sound;
    @BindView(R.id.item_message_alert)
    SettingSwitch item_message_alert;
    @BindView(R.id.item_send_alert)
    SettingSwitch item_send_alert;
    @BindView(R.id.item_shake_alert)
    SettingSwitch item_shake_alert;
    @BindView(R.id.reset_settings)
    View reset_settings;

    /**
     * Maps stored sound values to display names in updateView, so both objects must exist before
     * initView's first updateView call.
     */
    private NewsWarningToneData newsWarningToneData;
    private CallingWarningToneData callingWarningToneData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_notification_sound;
    }

    @Override
    public MeNotificationSoundPresenter setPresenter() {
        return new MeNotificationSoundPresenter(this);
    }


    @Override
    public void initData() {
        // Created here rather than at declaration, relying on initData running before initView.
        newsWarningToneData = new NewsWarningToneData();
        callingWarningToneData = new CallingWarningToneData();
    }

    @Override
    public void initView() {
        updateView();
    }

    /**
     * Rereads the cache on every call, so after a failed update the switches fall back to the
     * cached state rather than the state the user tapped.
     */
    private void updateView() {

        //积分变动通知
        item_transfer_message_alert.setChecked(WeTalkCacheUtil.readUserInfo().getOpenPointTransferNotice() == 1);

        //提醒设置
        RemindSettingNewDto remindSettingNewDto = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto();

        // A flag counts as on only when it equals exactly 1, so 0, 2 or any other value shows as
        // off.
        item_new_message_alert.setChecked(remindSettingNewDto.newMsgRemind == 1);
        item_new_message_alert_sound.setLanguageDes(newsWarningToneData.getSoundName(remindSettingNewDto.newMsgSound));
        item_call_alert.setChecked(remindSettingNewDto.acCallRemind == 1);
        item_call_alert_sound.setLanguageDes(callingWarningToneData.getSoundName(remindSettingNewDto.avCallSound));
        item_message_alert.setChecked(remindSettingNewDto.appSurviveMsgRemind == 1);
        item_send_alert.setChecked(remindSettingNewDto.appSurviveSoundEffect == 1);
        item_shake_alert.setChecked(remindSettingNewDto.appSurviveMsgShake == 1);

    }

    @Override
    public void initListener() {

        //积分变动
        item_transfer_message_alert.setOnSettingItemClickListener((view, isChecked) -> {
            int openPointTransferNotice = WeTalkCacheUtil.readUserInfo().getOpenPointTransferNotice();
            // With a cached value of 1 this sends 0, and with any other value it sends 1.
            presenter.setOpenPointTransferNotice((openPointTransferNotice == 1) ? 0 : 1);
        });

        //消息提示音
        item_new_message_alert.setOnSettingItemClickListener((view, isChecked) -> {
            // The flag is flipped on the object returned by copy() before it is handed to the
            // presenter, and the field is not assigned on the cached dto directly.
            RemindSettingNewDto bean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
            // Same flip rule as the transfer switch: 1 becomes 0, and anything else becomes 1.
            bean.newMsgRemind = bean.newMsgRemind == 1 ? 0 : 1;
            presenter.updateSettingValue(bean);
        });
        //消息提示音 - 选择声音
        item_new_message_alert_sound.setOnClickListener(view -> {
            // The sound type constant tells the selection screen which tone list to show.
            enterSettingListSelectionActivity(getString(R.string.message_prompt_tone), SettingListSelectionActivity.NEWS_WARNING_TONE);
        });
        //来电消息提示音
        item_call_alert.setOnSettingItemClickListener((view, isChecked) -> {
            RemindSettingNewDto bean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
            bean.acCallRemind = bean.acCallRemind == 1 ? 0 : 1;
            presenter.updateSettingValue(bean);
        });
        //来电消息提示音 - 选择声音
        item_call_alert_sound.setOnClickListener(view -> {
            enterSettingListSelectionActivity(getString(R.string.call_prompt_tone), SettingListSelectionActivity.CALLING_WARNING_TONE);
        });
        // Toggles appSurviveMsgRemind with the same read, flip and send steps as the other
        // switches.
        item_message_alert.setOnSettingItemClickListener((view, isChecked) -> {
            RemindSettingNewDto bean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
            bean.appSurviveMsgRemind = bean.appSurviveMsgRemind == 1 ? 0 : 1;
            presenter.updateSettingValue(bean);
        });
        //发送消息时会送出声音
        item_send_alert.setOnSettingItemClickListener((view, isChecked) -> {
            RemindSettingNewDto bean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
            bean.appSurviveSoundEffect = bean.appSurviveSoundEffect == 1 ? 0 : 1;
            presenter.updateSettingValue(bean);
        });
        //收到消息时手机震动
        item_shake_alert.setOnSettingItemClickListener((view, isChecked) -> {
            RemindSettingNewDto bean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy();
            bean.appSurviveMsgShake = bean.appSurviveMsgShake == 1 ? 0 : 1;
            presenter.updateSettingValue(bean);
        });
        //重置设置
        reset_settings.setOnClickListener(view -> {

            // The reset sheet has a single entry, built as an HTML font string that makes it red
            // at a size of 12sp converted to pixels.
            List<String> contentList = new ArrayList<>();
            int textSize = AppUtils.spToPx(12);
            contentList.add("<font size=\"" + textSize + "\" color=\"red\">" + getString(R.string.reset_dialog_item_reset) + "</font>");

            SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.reset_dialog_title),
                    contentList, getString(R.string.cancel),
                    i -> {
                        //重置通知设置
                        presenter.resetSettingValue();
                    },
                    DialogInterface::dismiss);


        });

        // Events are moved to the main thread because updateView changes views, and addDisposable
        // holds the subscription.
        addDisposable(RxBus.getInstance().toObservable(RemindSettingNewDtoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    updateView();
                }));
    }

    /**
     * Passes the page title, the WARNING_TONE_OPTION page type and the tone type as extras, under
     * the key names used below.
     */
    private void enterSettingListSelectionActivity(String pageTitle, int soundType) {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingListSelectionActivity.class);
        intent.putExtra("PageTitle", pageTitle);
        intent.putExtra("PageType", SettingListSelectionActivity.WARNING_TONE_OPTION);
        intent.putExtra("WarningToneType", soundType);
        startActivityWithAnim(intent);
    }

    /**
     * Any successful load triggers a full redraw from the cache, and the payload object is not
     * read.
     */
    @Override
    public void onLoad(Object object) {
        updateView();
    }

    @Override
    public void onLoadFail(String e) {
        updateView();
    }

}
