/*
 * Shows five notification switches that start from the user settings kept by WeTalkCacheUtil. When
 * a switch is flipped, the change is sent through NewMsgSettingPresenter and written back to that
 * store. initView sets each switch from the stored values, and initListener registers this
 * activity as the listener for all five. onClick then maps the tapped switch's id to a numeric
 * setting code and the matching setter before saving.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.presenter.NewMsgSettingPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

/*************************************
 * @des 新消息通知
 ************************************/
public class NewMessageNotificationActivity extends BaseMvpActivity<NewMsgSettingPresenter> implements SettingSwitch.onSettingItemClickListener, LoadCallBack {
    /**
     * Filled by id in the binding class; the same ids are the case labels in onClick, so an id
     * change must be made in both places.
     */
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.ss_mobile_add)
    SettingSwitch mSsMobileAdd;
    @BindView(R.id.ss_conversation)
    SettingSwitch mSsConversation;
    @BindView(R.id.ss_msg_show)
    SettingSwitch mSsMsgShow;
    @BindView(R.id.ss_msg_voice)
    SettingSwitch mSsMsgVoice;
    @BindView(R.id.ss_msg_shock)
    SettingSwitch mSsMsgShock;
    LinearLayoutManager mLayoutManager;
    MUserSetting mMUserSetting;

    @Override
    public NewMsgSettingPresenter setPresenter() {
        return new NewMsgSettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.active_new_message_notification;
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        // Both rows are made visible here, whatever visibility the layout gives them.
        mSsMobileAdd.setVisibility(View.VISIBLE);//新消息
        mSsConversation.setVisibility(View.VISIBLE);

        // The stored settings are dereferenced at once, so readUserSetting must return an object.
        // Note that the message-voice switch shows the stored mute flag.
        MUserSetting mMUserSetting = WeTalkCacheUtil.readUserSetting();
        mSsMobileAdd.setChecked(mMUserSetting.getNewMessageRemind());
        mSsConversation.setChecked(mMUserSetting.VoiceAndVoiceChatRemind());
        mSsMsgShow.setChecked(mMUserSetting.getShowMessageDetails());
        mSsMsgVoice.setChecked(mMUserSetting.getMessageMute());
        mSsMsgShock.setChecked(mMUserSetting.getMessageShake());
    }

    /**
     * The initial state comes from the cache in initView, so nothing is loaded here.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // All five switches share this activity as listener, and onClick tells them apart by view
        // id.
        mSsMobileAdd.setOnSettingItemClickListener(this);
        mSsConversation.setOnSettingItemClickListener(this);
        mSsMsgShow.setOnSettingItemClickListener(this);
        mSsMsgVoice.setOnSettingItemClickListener(this);
        mSsMsgShock.setOnSettingItemClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view, boolean check) {
        // Reads a fresh copy on each toggle, so the change is applied on top of the latest saved
        // values.
        MUserSetting mMUserSetting = WeTalkCacheUtil.readUserSetting();
        switch (view.getId()) {
            // The codes are 1 new message reminder, 2 voice and video call reminder, 3 message
            // details, 4 mute and 5 vibration. For example, turning mute on calls
            // newMessageNotification(4, true) and then setMessageMute(true).
            case R.id.ss_mobile_add: //新消息通知
                presenter.newMessageNotification(1, check);
                mMUserSetting.setNewMessageRemind(check);
                break;
            case R.id.ss_conversation: //语音、视频通讯
                presenter.newMessageNotification(2, check);
                mMUserSetting.setVoiceAndVoiceChatRemind(check);
                break;
            case R.id.ss_msg_show: //显示消息详情
                presenter.newMessageNotification(3, check);
                mMUserSetting.setShowMessageDetails(check);
                break;
            case R.id.ss_msg_voice: //消息静音
                presenter.newMessageNotification(4, check);
                mMUserSetting.setMessageMute(check);
                break;
            case R.id.ss_msg_shock: //消息震动
                presenter.newMessageNotification(5, check);
                mMUserSetting.setMessageShake(check);
                break;
        }
        // Saved on every click, without waiting for the presenter's request. An id that matches no
        // case writes the stored values back unchanged.
        WeTalkCacheUtil.keepUserSetting(mMUserSetting);
    }

    /**
     * The presenter's result is not used, so the switch and the stored setting keep the user's
     * choice.
     */
    @Override
    public void onLoad(Object data) {

    }

    /**
     * A failure message is ignored as well, and the value saved in onClick stays in place.
     */
    @Override
    public void onLoadFail(String msg) {

    }
}
