/*
 * Shows and edits the management settings of one chat group, whose id and current flags arrive as
 * Intent extras. initData reads those extras and loads the member list and channel record from
 * LocalRepository; initView then fills the switches, labels and admin avatars and shows or hides
 * rows by the user's role. Taps go through onViewClicked or the two switch listeners to
 * GroupManagePresenter, which answers through the Listener callbacks below; these update the views
 * and most post a GroupInfoEditEvent on RxBus. The screen also listens for GroupInfoEditEvent on
 * its own channel to refresh the mute label and admin avatars.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.GroupMemberRoles;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.GroupManagePresenter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

/**
 * 群管理
 */
public class GroupManagementActivity extends BaseMvpActivity<GroupManagePresenter> implements GroupManagePresenter.Listener {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.ss_confirm)
    SettingSwitch mSsConfirm; //加入群聊需要确认
    @BindView(R.id.ss_find_group_by_group_id)
    SettingSwitch mSsFindGroupByGroupId;//允许通过群ID搜索到此群
    @BindView(R.id.ll_group_admin)
    LinearLayout mLlGroupAdmin; //群管理员
    @BindView(R.id.ll_group_admin_head)
    LinearLayout mLlGroupAdminHead; //管理员头像
    @BindView(R.id.tv_no_admin)
    TextView mTvNoAdmin; //没有管理
    @BindView(R.id.sl_group_shutup)
    SettingList mSlGroupShutup; //群禁言
    @BindString(R.string.group_shutup_all)
    String textGroupShutupAll; //全员禁言提示
    @BindView(R.id.ss_hide_member_information)
    SettingSwitch mSsHideMemberInformation; //隐藏群成员信息
    @BindView(R.id.ss_hide_member_information2)
    SettingSwitch mSsHideMemberInformation2; //隐藏群成员昵称
    @BindView(R.id.ss_hide_member_information2_des)
    TextView mSsHideMemberInformation2Des; //隐藏群成员昵称描述
    @BindView(R.id.sl_automatic_clearance)
    SettingList mSlAutomaticClearance; //自动清理
    @BindView(R.id.sl_group_dissolve)
    View mSlGroupDissolve; //解散群
    @BindView(R.id.sl_group_transfer)
    SettingList mSlGroupTransfer; //转让群主身份
    /**
     * Opens the gift management screen from onViewClicked; it has no visibility rule of its own
     * here.
     */
    @BindView(R.id.sl_group_gongxun_manager)
    View sl_group_gongxun_manager;
    /**
     * Shown only when GroupHelper reports the current user as owner of this group.
     */
    @BindView(R.id.sl_group_pw_manager)
    View sl_group_pw_manager; //BB管理

    /**
     * Checked when the channel record's screenshot flag equals 1; toggled through its own click
     * listener, not onViewClicked.
     */
    @BindView(R.id.ss_screenshot)
    SettingSwitch ss_screenshot;

    /**
     * Visible only when member info is hidden and the user is the owner; checked when the channel
     * record's add-friend flag equals 1.
     */
    @BindView(R.id.ss_addMemberFriend)
    SettingSwitch ss_addMemberFriend;


    /**
     * Taken from the "ChannelId" extra and passed on to every presenter call and every screen
     * opened from here.
     */
    private String mChannelId; //群组Id
    /**
     * True only when cached user info exists and GroupInfoUtil reports that user as owner; it
     * gates the hide-info switch and the add-friend switch.
     */
    private boolean mIsOwn; //自己是否是群主
    private boolean mOpenInviteAudit; //群是否开启邀请审核
    private boolean mFindGroupByGroupNum; //是否可以通过群ID搜索此群
    private boolean mDisableSendMsg; //群是否被禁言
    private boolean mHidePersonalInfo; //是否隐藏群成员信息
    private boolean mHidePersonalNickName; //是否隐藏群成员昵称信息
    private boolean mDestruct; //阅后焚毁
    /**
     * -1 means auto-clear is off; otherwise one of 6, 7, 10, 11 or 12, the codes chosen in the
     * auto-clear dialog.
     */
    private int mDestructType; //阅后焚毁类型
    /**
     * Defaults to GroupMemberRoles.PARTICIPANT when the extra is missing; only OWNER and
     * ADMINISTRATOR change row visibility in initView.
     */
    private int mGroupMemberRoles;//群权限
    /**
     * Filled in initData and cleared and refilled in place by the event subscriber, so the admin
     * avatars always come from the latest repository read.
     */
    private List<ParticipantChannel> participantChannels;//群成员
    /**
     * May be null when the repository has no record; both switch listeners then do nothing. Its
     * 1/0 flags are updated in memory by the success callbacks so the next tap sends the opposite
     * value.
     */
    ChannelBeanDB channelBeanDB;

    @Override
    public GroupManagePresenter setPresenter() {
        return new GroupManagePresenter(this,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    public void initData() {
        // Every later repository lookup and presenter call uses this id, so it must be read before
        // the member list and channel record below.
        mChannelId = getIntent().getStringExtra("ChannelId");
        mOpenInviteAudit = getIntent().getBooleanExtra("OpenInviteAudit",false);
        mFindGroupByGroupNum = getIntent().getBooleanExtra("FindGroupByGroupNum",false);
        mDisableSendMsg = getIntent().getBooleanExtra("DisableSendMsg",false);
        mHidePersonalInfo = getIntent().getBooleanExtra("HidePersonalInfo",false);
        mHidePersonalNickName = getIntent().getBooleanExtra("HidePersonalNickName",false);
        mDestruct = getIntent().getBooleanExtra("Destruct",false);
        // When auto-clear is off the type is forced to -1 whatever the "DestructType" extra holds,
        // so the label reads as closed.
        if(!mDestruct){
            mDestructType = -1;
        }else{
            mDestructType =getIntent().getIntExtra("DestructType",-1);
        }
        mGroupMemberRoles = getIntent().getIntExtra("GroupMemberRoles", GroupMemberRoles.PARTICIPANT);

        participantChannels = new ArrayList<>();
        // Each stored member row is converted to a ParticipantChannel so
        // getAdministratorAvatarList can read its role flags and user.
        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(mChannelId);
        for (ParticipantChannelDB participantChannelDB:groupUserList){
            ParticipantChannel participantChannel= ObjUtil.convert(participantChannelDB);
            participantChannels.add(participantChannel);
        }
        channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(mChannelId);
    }


    @Override
    public void initView() {
        mSsConfirm.setChecked(mOpenInviteAudit);
        mSsFindGroupByGroupId.setChecked(mFindGroupByGroupNum);
        // At most 5 admin avatars are drawn, for example 7 admins show the first 5.
        updateAdministratorHead(getAdministratorAvatarList(participantChannels), 5);

        // An empty description is shown when the group is not muted.
        mSlGroupShutup.setLanguageDes(mDisableSendMsg?textGroupShutupAll:"");

        mSsHideMemberInformation.setChecked(mHidePersonalInfo);
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // Needs initData to have set mChannelId; a missing cached user makes the user a non-owner.
        mIsOwn = null != userInfo && GroupInfoUtil.IsOwnerInGroup(mChannelId,userInfo.getId()) ;
        mSsHideMemberInformation.setVisibility(mIsOwn ?View.VISIBLE:View.GONE);

        ss_addMemberFriend.setVisibility((mHidePersonalInfo&&mIsOwn)?View.VISIBLE:View.GONE);


        // The nickname switch and its description only make sense while member info is hidden, so
        // they follow mHidePersonalInfo.
        mSsHideMemberInformation2.setVisibility(mHidePersonalInfo?View.VISIBLE:View.GONE);
        mSsHideMemberInformation2Des.setVisibility(mHidePersonalInfo?View.VISIBLE:View.GONE);
        mSsHideMemberInformation2.setChecked(mHidePersonalNickName);

        mSlAutomaticClearance.setLanguageDes(destructTypeToText(mDestructType));

        if(channelBeanDB != null){
            ss_screenshot.setChecked(channelBeanDB.getIsEnableScreenshot() == 1);
            ss_addMemberFriend.setChecked(channelBeanDB.getIsCanAddMemberFriend() == 1);
        }

        // Owners see admin management, transfer and dissolve; administrators have all three
        // hidden. Other roles keep the layout's default visibility.
        if (mGroupMemberRoles== GroupMemberRoles.OWNER){
            mLlGroupAdmin.setVisibility(View.VISIBLE);
            mSlGroupTransfer.setVisibility(View.VISIBLE);
            mSlGroupDissolve.setVisibility(View.VISIBLE);
        }else if (mGroupMemberRoles== GroupMemberRoles.ADMINISTRATOR){
            mLlGroupAdmin.setVisibility(View.GONE);
            mSlGroupTransfer.setVisibility(View.GONE);
            mSlGroupDissolve.setVisibility(View.GONE);
        }
        sl_group_pw_manager.setVisibility(GroupHelper.isMyGroupOwner(mChannelId)? View.VISIBLE:View.GONE);

    }

    /**
     * Redraws the avatar row from scratch each call; i is the cap on avatars drawn. An empty or
     * null list clears the row and shows the no-admin text instead.
     */
    private void updateAdministratorHead(List<String> administratorAvatarList, int i) {
        if (administratorAvatarList == null || administratorAvatarList.isEmpty()) {
            mLlGroupAdminHead.removeAllViews();
            mTvNoAdmin.setVisibility(View.VISIBLE);
        } else {
            mLlGroupAdminHead.removeAllViews();
            mTvNoAdmin.setVisibility(View.GONE);
            int count = Math.min(administratorAvatarList.size(), i);
            for (int j = 0; j < count; j++) {
                String url = administratorAvatarList.get(j);
                RoundedImageView imageView = new RoundedImageView(this);
                // A 12dp radius on a 24dp square gives a round avatar.
                imageView.setCornerRadius(AppUtils.dip2px(12));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(24), AppUtils.dip2px(24));
                // A -6dp end margin on every avatar but the last makes them overlap; for 3 avatars
                // the first two get it and the third keeps its full width.
                if (j < count - 1) params.setMarginEnd(AppUtils.dip2px(-6));
                imageView.setLayoutParams(params);
                mLlGroupAdminHead.addView(imageView);
                // The default avatar drawable is used while loading or when the photo file id
                // gives no image.
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(url),imageView,R.drawable.icon_default_avatar);
            }
        }
    }

    /**
     * Returns photo file ids of members who are admins but not the owner, in member list order.
     * Members with a null user are skipped, so the list can be shorter than the admin count.
     */
    public List<String> getAdministratorAvatarList(List<ParticipantChannel> participantChannels) {
        List<String> avatars = new ArrayList<>();
        if (participantChannels == null || participantChannels.isEmpty()) return avatars;
        for (ParticipantChannel channel : participantChannels) {
            if (!channel.isOwner() && channel.isAdmin()) {
                MUserInfo user = channel.getUser();
                if (user != null) {
                    avatars.add(user.getPhotoFileId());
                }
            }
        }
        return avatars;
    }

    @Override
    public void initListener() {
        // These four switches have setSwitchEnable(false); their taps reach onViewClicked, which
        // asks the presenter for the opposite of the current checked state, and the checked state
        // is set in the matching success callback.
        mSsConfirm.setSwitchEnable(false);
        mSsFindGroupByGroupId.setSwitchEnable(false);
        mSsHideMemberInformation.setSwitchEnable(false);
        mSsHideMemberInformation2.setSwitchEnable(false);
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(events->{
            // Events for other channels, or arriving while the id is blank, are ignored.
            if(StringUtils.isNotBlank(mChannelId) && mChannelId.equals(events.channelId)){
                // The mute flag is re-read from the stored conversation rather than from the
                // event, so the label matches what the repository holds; a missing conversation or
                // channel leaves the label as is.
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(mChannelId);
                if(conversationDB != null){
                    BCConversation bcConversation = ObjUtil.convert(conversationDB);
                    if(bcConversation.getChannel() != null){
                        mDisableSendMsg = bcConversation.getChannel().getDisableSendMsg() == 1;
                        mSlGroupShutup.setLanguageDes(mDisableSendMsg?textGroupShutupAll:"");
                    }
                }
                // Only events flagged updateAdmin trigger the member list reload and avatar
                // redraw.
                if(events.updateAdmin){
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(mChannelId);
                    participantChannels.clear();
                    for (ParticipantChannelDB participantChannelDB:groupUserList){
                        ParticipantChannel participantChannel= ObjUtil.convert(participantChannelDB);
                        participantChannels.add(participantChannel);
                    }
                    updateAdministratorHead(getAdministratorAvatarList(participantChannels), 5);
                }
            }
        }));
        ss_screenshot.setOnSettingItemClickListener((viewParent, isChate) -> {
            if(channelBeanDB != null){
                // Requests the opposite of the stored flag, for example stored 1 (enabled) sends
                // false.
                presenter.setChatChannelCanScreenshot(mChannelId,channelBeanDB.getIsEnableScreenshot() != 1);
            }
        });

        ss_addMemberFriend.setOnSettingItemClickListener((viewParent, isChate) -> {
            if(channelBeanDB != null){
                presenter.setChatChannelCanAddMemberFriend(mChannelId,channelBeanDB.getIsCanAddMemberFriend() != 1);
            }
        });

    }

    @OnClick({R.id.ss_confirm, R.id.ss_find_group_by_group_id, R.id.ll_group_admin, R.id.sl_group_shutup, R.id.ss_hide_member_information, R.id.ss_hide_member_information2, R.id.sl_automatic_clearance, R.id.sl_group_transfer, R.id.sl_group_dissolve, R.id.sl_group_gongxun_manager, R.id.sl_group_pw_manager, R.id.sl_group_in_or_out})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ss_confirm:
                // Passes the opposite of the current state; the switch itself is flipped later in
                // setInviteConfirmSuccess.
                presenter.switchInviteConfirm(mChannelId,!mSsConfirm.isChecked());
                break;
            case R.id.ss_find_group_by_group_id:
                presenter.allowSearchByGroupId(mChannelId,!mSsFindGroupByGroupId.isChecked());
                break;
            case R.id.ll_group_admin:
                intent=new Intent(mContext,GroupAdministratorActivity.class);
                intent.putExtra("ChannelId",mChannelId);
                startActivity(intent);
                break;
            case R.id.sl_group_shutup:
                intent = new Intent(this, GroupShutupActivity.class);
                intent.putExtra("ChannelId",mChannelId);
                // The current mute flag is passed so the mute screen can start from the same
                // state.
                intent.putExtra("DisableSendMsg",mDisableSendMsg);
                startActivity(intent);
                break;
            case R.id.ss_hide_member_information:
                presenter.hidePersonalInfo(mChannelId,!mSsHideMemberInformation.isChecked());
                break;
            case R.id.ss_hide_member_information2:
                presenter.hidePersonalNickName(mChannelId,!mSsHideMemberInformation2.isChecked());
                break;
            case R.id.sl_automatic_clearance:
                List<String> selectMsg = new ArrayList<>();
                // Item order must match the index switch below: 0 off, 1 seven days, 2 three days,
                // 3 24 hours, 4 one hour, 5 30 minutes.
                selectMsg.add("<font size=\"10\" color=\"black\">" + mContext.getResources().getString(R.string.close) + "</font>");
                selectMsg.add("<font size=\"10\" color=\"black\">" + mContext.getResources().getString(R.string.seven_day) + "</font>");
                selectMsg.add("<font size=\"10\" color=\"black\">3" +mContext.getResources().getString(R.string.day_a)+ "</font>");
                selectMsg.add("<font size=\"10\" color=\"black\">24" + mContext.getResources().getString(R.string.hour)+ "</font>");
                selectMsg.add("<font size=\"10\" color=\"black\">1" + mContext.getResources().getString(R.string.hour)+ "</font>");
                selectMsg.add("<font size=\"10\" color=\"black\">30" + mContext.getResources().getString(R.string.min)+ "</font>");
                SheetDialogUtil.showTextTitleAlert(mContext, mContext.getResources().getString(R.string.Message_Self_Destruct_title), selectMsg,
                        getString(R.string.cancel), index -> {
                            // Each index maps to a destruct type code; destructTypeToText reverses
                            // this, for example index 2 sends 12, and 12 is shown as "3" plus the
                            // day string. Indexes outside 0 to 5 send nothing.
                            switch (index) {
                                case 0:
                                    presenter.setAutomaticClearance(mChannelId,false,-1);
                                    break;
                                case 1:
                                    presenter.setAutomaticClearance(mChannelId,true,11);
                                    break;
                                case 2:
                                    presenter.setAutomaticClearance(mChannelId,true,12);
                                    break;
                                case 3:
                                    presenter.setAutomaticClearance(mChannelId,true,10);
                                    break;
                                case 4:
                                    presenter.setAutomaticClearance(mChannelId,true,7);
                                    break;
                                case 5:
                                    presenter.setAutomaticClearance(mChannelId,true,6);
                                    break;
                                default:
                                    break;
                            }
                        }, d -> d.dismiss());
                break;
            case R.id.sl_group_transfer:
                intent = new Intent(this, GroupTransferActivity.class);
                intent.putExtra("ChannelId",mChannelId);
                // The extras open the transfer screen in transfer mode rather than exit mode.
                intent.putExtra("TRANSFER_GROUP", true);
                intent.putExtra("EXIT_GROUP", false);
                startActivity(intent);
                break;
            case R.id.sl_group_dissolve:
                // 解散群后你的群优惠券将清零
                List<String> selectMsg2 = new ArrayList<>();
                selectMsg2.add("<font size=\"10\" color=\"red\">" + getString(R.string.group_disband_dialog_content) + "</font>");
                // Any item picked in this first sheet opens a second confirmation sheet; only an
                // item picked there calls disbandGroup. Cancel on either sheet only dismisses it.
                SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.group_disband_dialog_title), selectMsg2,
                        getString(R.string.cancel), index -> {

                            List<String> sl = new ArrayList<>();
                            sl.add("<font size=\"10\" color=\"red\">解散群聊后你的群优惠券将清零</font>");
                            SheetDialogUtil.showTextTitleAlert(mContext,   "确定要解散吗？", sl,
                                    getString(R.string.cancel), index1 -> {
                                        presenter.disbandGroup(mChannelId);
                                    }, d -> d.dismiss());



                        }, d -> d.dismiss());
                break;
            case R.id.sl_group_pw_manager:
                // The BB management screen opens only for users with real-name status; others are
                // sent to real-name verification instead.
                if(WeTalkCacheUtil.isRealName()){
                    intent=new Intent(mContext,BBManagerActivity.class);
                    intent.putExtra("ChannelId",mChannelId);
                    startActivityWithAnim(intent);
                }else{
                    startActivityWithAnim(new Intent(mContext,RealNameActivity.class));
                }
                break;
            case R.id.sl_group_gongxun_manager:
                intent=new Intent(mContext, GroupGiftManagementActivity.class);
                intent.putExtra("ChannelId",mChannelId);
                startActivityWithAnim(intent);
                break;
            case R.id.sl_group_in_or_out:
                intent=new Intent(mContext, GroupInAndOutActivity.class);
                intent.putExtra("ChannelId",mChannelId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object object) {

    }

    @Override
    public void onLoadFail(String errorMsg) {

    }

    @Override
    public void setInviteConfirmSuccess() {
        // Flips the switch rather than reading a result, then posts the new state so listeners see
        // both that audit changed and its value.
        mSsConfirm.setChecked(!mSsConfirm.isChecked());
        GroupInfoEditEvent event=new GroupInfoEditEvent(mChannelId);
        event.isChangedOpenInviteAudit=true;
        event.isOpenInviteAudit=mSsConfirm.isChecked();
        RxBus.getInstance().post(event);
    }

    @Override
    public void setInviteConfirmFail() {

    }

    @Override
    public void allowSearchByGroupIdSuccess( boolean isAllow) {
        // Sets the switch from the value the presenter confirmed.
        mSsFindGroupByGroupId.setChecked(isAllow);
        RxBus.getInstance().post(new GroupInfoEditEvent(mChannelId));
    }

    @Override
    public void allowSearchByGroupIdFail() {

    }

    @Override
    public void hidePersonalInfoSuccess(boolean isLimit) {
        mSsHideMemberInformation.setChecked(isLimit);
        // Mirrors initView's visibility rules using the confirmed value, so the add-friend switch
        // and nickname rows appear or disappear at once.
        ss_addMemberFriend.setVisibility((isLimit&&mIsOwn)?View.VISIBLE:View.GONE);
        mSsHideMemberInformation2.setVisibility(isLimit?View.VISIBLE:View.GONE);
        mSsHideMemberInformation2Des.setVisibility(isLimit?View.VISIBLE:View.GONE);
        RxBus.getInstance().post(new GroupInfoEditEvent(mChannelId));

    }

    @Override
    public void hidePersonalInfoFail() {

    }

    @Override
    public void hidePersonalNickNameSuccess(boolean isLLimit) {
        mSsHideMemberInformation2.setChecked(isLLimit);
        RxBus.getInstance().post(new GroupInfoEditEvent(mChannelId));
    }

    @Override
    public void disbandGroupSuccess() {
        // The event carries an empty conversation; listeners use isDelete and the deleted id list
        // to drop this group's conversation.
        ConversationEvent conversationEvent = new ConversationEvent(new BCConversation());
        conversationEvent.isDelete = true;
        conversationEvent.deletedChannelIds = new ArrayList<>();
        conversationEvent.deletedChannelIds.add(mChannelId);
        RxBus.getInstance().post(conversationEvent);
        // Leaves this screen and the others above the chat screen's predecessor, since the group
        // no longer exists.
        AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
    }

    @Override
    public void disbandGroupFail() {

    }

    @Override
    public void setAutomaticClearanceSuccess(boolean autoDestroy, int DestructType) {
        // The label comes from the type sent back, not from the dialog index.
        mSlAutomaticClearance.setLanguageDes(destructTypeToText(DestructType));
        GroupInfoEditEvent event=new GroupInfoEditEvent(mChannelId);
        event.isSetAutomaticClearance=true;
        // Posted with isSetAutomaticClearance so listeners can tell this change apart from other
        // edits.
        RxBus.getInstance().post(event);
    }

    @Override
    public void setAutomaticClearanceFail() {

    }

    @Override
    public void updateScreenShopSuccess(boolean isOpen) {
        if(channelBeanDB != null){
            // Keeping the in-memory record in step makes the next tap on the switch request the
            // opposite of this new value.
            channelBeanDB.setIsEnableScreenshot(isOpen?1:0);
        }
        ss_screenshot.setChecked(isOpen);
    }

    @Override
    public void updateAddMemberSuccess(boolean isOpen) {
        if(channelBeanDB != null){
            // Same rule as the screenshot flag: the stored 1/0 must match the switch for the
            // listener to send the correct inverse.
            channelBeanDB.setIsCanAddMemberFriend(isOpen?1:0);
        }
        ss_addMemberFriend.setChecked(isOpen);
    }



    private String destructTypeToText(int DestructTime){
        // Maps -1, 12, 11, 10, 7 and 6, the types the auto-clear dialog offers. Any other type
        // returns the empty string as the label.
        String text = "";
        switch (DestructTime){
            case -1:
                text = mContext.getResources().getString(R.string.close);
                break;
            case 12:
                text="3"+mContext.getResources().getString(R.string.day_a);
                break;
            case 11:
                text = mContext.getResources().getString(R.string.seven_day);
                break;
            case 10:
                text="24"+ mContext.getResources().getString(R.string.hour);
                break;
            case 7:
                text="1"+ mContext.getResources().getString(R.string.hour);
                break;
            case 6:
                text="30"+ mContext.getResources().getString(R.string.min);
                break;
        }
        return text;
    }



}
