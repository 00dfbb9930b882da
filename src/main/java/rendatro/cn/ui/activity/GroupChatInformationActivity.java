/*
 * Shows the settings and information screen for one group chat and opens the related editing
 * screens. initData reads the BCConversation from the launching intent, gives it to the presenter
 * and builds a GroupChatInformationViewModel keyed by the channel id, so it must run before
 * initListener, loadData or any click handler touches viewModel. The view model's loadData
 * callback feeds updateUserView, which redraws every section from one
 * GroupChatInformationViewBean. Click handlers read the current bean through viewModel.getData()
 * and pass its values as intent extras. A GroupInfoEditEvent for this channel triggers a refresh,
 * and the mute and stick switches are forwarded to the presenter.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.viewmodel.GroupChatInformationViewBean;
import rendatro.cn.model.viewmodel.GroupChatInformationViewModel;
import rendatro.cn.presenter.GroupChatInformationPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.search.groupinner.GroupInnerSearchActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupChatInformationActivity extends BaseMvpActivity<GroupChatInformationPresenter> implements LoadCallBack<MUserInfo> {
    @BindColor(R.color.c_29C449)
    int c_29C449;
    @BindString(R.string.group_no_bulletin)
    String textNotSet;
    @BindString(R.string.group_no_bulletin)
    String textNobulletin;
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_group_member_count)
    TextView mTvGroupMemberCount;
    @BindView(R.id.tv_announcement)
    TextView mTvAnnouncement;
    @BindView(R.id.iv_icon_status1)
    ImageView mIvIconStatus1;
    @BindView(R.id.sl_group_remark)
    SettingList mSlGroupRemark;
    @BindView(R.id.ll_members_head)
    LinearLayout mLlMembersHead;
    @BindView(R.id.sl_group_nickname)
    SettingList mSlGroupNickname;
    @BindView(R.id.sl_group_management)
    SettingList mSlGroupManagement;
    @BindView(R.id.ss_setting_msg)
    SettingSwitch mSSSettingMsg;
    @BindView(R.id.ss_setting_top)
    SettingSwitch mSsSettingTop;
    private BCConversation mConversation;
    private String mChannelId;
    private GroupChatInformationViewModel viewModel;
    /**
     * Caps how many member avatars the header strip shows; it is passed to setGroupMemberAvatar on
     * every refresh.
     */
    private final int maxGroupMemberAvatar = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat_information;
    }

    @Override
    public GroupChatInformationPresenter setPresenter() {
        return new GroupChatInformationPresenter(this);
    }

    @Override
    public void initData() {
        // The intent must carry a BCConversation under the "BCConversation" key, because its
        // channel id is read at once.
        mConversation = (BCConversation) getIntent().getSerializableExtra("BCConversation");
        mChannelId = mConversation.getChannelId();
        // The presenter reads the conversation from its own field, so it is assigned here rather
        // than passed per call.
        presenter.mConversation = mConversation;
        viewModel = new GroupChatInformationViewModel(mChannelId);
    }


    /**
     * 刷新界面
     */
    private void updateUserView(GroupChatInformationViewBean data) {
        // The group-owner flag drives three sections: the edit button in the top bar, the
        // announcement arrow and the management row below.
        setTopBar(data.isGroupOwner());
        // The count is turned into text here, so a member count of 12 is shown as "12".
        setGroupInfoBar(data.getAvatarUrlList(), data.getGroupName(), String.valueOf(data.getGroupMemberCount()));
        setAnnouncementBar(data.isGroupOwner(), data.getGroupAnnouncement());
        setGroupRemark(data.getGroupRemark());
        setGroupMemberAvatar(data.getMemberAvatarList(), maxGroupMemberAvatar);
        setGroupNickName(data.getMyGroupNickName());
        setMuteAndStickState(data.isMute(), data.isStick());
        mSlGroupManagement.setVisibility(data.isGroupOwner() ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置顶部栏
     */
    private void setTopBar(boolean isGroupOwner) {
        // Owners get a green edit label. Others get an INVISIBLE, empty label, which keeps its
        // layout space without showing or responding visibly.
        if (isGroupOwner) {
            mTopBar.getTv_right().setTextColor(c_29C449);
            mTopBar.getTv_right().setVisibility(View.VISIBLE);
            mTopBar.getTv_right().setText(R.string.friend_edit);
        } else {
            mTopBar.getTv_right().setVisibility(View.INVISIBLE);
            mTopBar.getTv_right().setText("");
        }
    }

    /**
     * 设置群信息栏
     */
    private void setGroupInfoBar(List<String> avatarUrlList, String name, String memberCount) {
        // With no avatar URLs, an empty path is loaded with icon_group_default as the fallback.
        // One URL is loaded directly, and two or more are handed to GroupInfoUtil.loadGroupAvatar
        // with 48.
        if (avatarUrlList == null || avatarUrlList.isEmpty()) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""),
                    mIvAvatar, R.drawable.icon_group_default);
        } else {
            if (avatarUrlList.size() == 1) {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarUrlList.get(0)),
                        mIvAvatar, R.drawable.icon_group_default);
            } else {
                GroupInfoUtil.loadGroupAvatar(mContext, avatarUrlList, mIvAvatar, 48);
            }
        }
        mTvName.setText(name);
        mTvGroupMemberCount.setText(memberCount);
    }

    /**
     * 设置公告栏
     */
    private void setAnnouncementBar(boolean isGroupOwner, String announcement) {
        // Owners always see the arrow, even with no announcement, so they can open the screen and
        // write one. Members see it only when an announcement exists. This matches the condition
        // in viewGroupAnnouncement.
        if (isGroupOwner) {
            if (StringUtils.isEmpty(announcement)) {//群主后台没有公告
                mTvAnnouncement.setText(textNotSet);
            } else {
                mTvAnnouncement.setText(announcement);
            }
            mIvIconStatus1.setVisibility(View.VISIBLE);
        } else {
            if (StringUtils.isEmpty(announcement)) {//群成员后台没有公告
                mTvAnnouncement.setText(textNobulletin);
                mIvIconStatus1.setVisibility(View.GONE);
            } else {
                mTvAnnouncement.setText(announcement);
                mIvIconStatus1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置群备注
     */
    private void setGroupRemark(String groupRemark) {
        mSlGroupRemark.setLanguageDes(groupRemark);
    }

    /**
     * 设置群成员头像
     */
    private void setGroupMemberAvatar(List<String> avatarUrlList, int maxNum) {
        // Old avatar views are removed first so that repeated refreshes do not stack extra
        // avatars. A null list leaves the strip empty.
        mLlMembersHead.removeAllViews();
        if (avatarUrlList == null) {
            return;
        }
        int allSize = avatarUrlList.size();
        // Five avatars with a maximum of 3 produce three views, and two avatars produce two.
        int count = Math.min(allSize, maxNum);
        for (int i = 0; i < count; i++) {
            String avatarUrl = avatarUrlList.get(i);
            RoundedImageView view = new RoundedImageView(this);
            // A 12dp corner radius on a 24dp square view makes each avatar round.
            view.setCornerRadius(AppUtils.dip2px(12));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    AppUtils.dip2px(24), AppUtils.dip2px(24));
            // The first two views get a -6dp end margin, so each overlaps the next one. With three
            // avatars the last one (i = 2) keeps a normal margin.
            if (i < 2) {
                layoutParams.setMarginEnd(AppUtils.dip2px(-6));
            }
            view.setLayoutParams(layoutParams);
            mLlMembersHead.addView(view);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarUrl),
                    view, R.drawable.icon_default_avatar);
        }
    }

    /**
     * 设置群昵称
     */
    private void setGroupNickName(String groupNickName) {
        // An empty or null nickname falls back to the textNotSet string.
        if (StringUtils.isEmpty(groupNickName)) {
            mSlGroupNickname.setLanguageDes(textNotSet);
        } else {
            mSlGroupNickname.setLanguageDes(groupNickName);
        }
    }

    /**
     * 设置免打扰和置顶状态
     */
    private void setMuteAndStickState(boolean isMute, boolean isStick) {
        // The switches reflect the state stored in the bean. User toggles are handled separately
        // in initListener.
        mSSSettingMsg.setChecked(isMute);
        mSsSettingTop.setChecked(isStick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model is shut down together with the activity, after the base class has run its
        // own teardown.
        viewModel.onDestroy();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        //编辑群信息
        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at click time, so the editor gets the latest loaded values.
                GroupChatInformationViewBean data = viewModel.getData();
                Intent intent = new Intent();
                intent.setClass(mActivity, EditGroupInfoActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                // When isCompoundGroupName is true, an empty GroupName is sent instead of the
                // displayed name.
                String groupName = data.isCompoundGroupName() ? "" : data.getGroupName();
                intent.putExtra("GroupName", groupName);
                Bundle bundle = new Bundle();
                // The cast needs the list object to really implement Serializable; if it does not,
                // this throws ClassCastException when clicked.
                bundle.putSerializable("AvatarUrlList", (Serializable) data.getAvatarUrlList());
                intent.putExtras(bundle);
                startActivityWithAnim(intent);
            }
        });
        //消息免打扰
        mSSSettingMsg.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                // The new checked state goes straight to the presenter with this channel id. Both
                // switches follow this same pattern.
                presenter.setGroupMute(mChannelId, isChecked);
            }
        });
        //聊天置顶
        mSsSettingTop.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                presenter.setGroupStick(mChannelId, isChecked);
            }
        });
        //群信息编辑event
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (mChannelId != null && mChannelId.equals(event.channelId)) {
                        viewModel.refreshData();
                    }
                }));

        // Only the loadData callback acts: it redraws the whole screen from the bean. The other
        // two callbacks do nothing here.
        viewModel.setViewModelListener(new GroupChatInformationViewModel.ViewModelListener() {
            @Override
            public void loadData(GroupChatInformationViewBean data) {
                updateUserView(data);
            }

            @Override
            public void setGroupMute(boolean isMute) {

            }

            @Override
            public void changePhoto(boolean success) {

            }
        });
    }

    @Override
    public void loadData() {
        // With a channel id, the view model fetches the data and reports back through its
        // listener. Without one, whatever getData() already holds is drawn directly.
        if (!TextUtils.isEmpty(mChannelId)) {
            viewModel.loadData();
        } else {
            updateUserView(viewModel.getData());
        }
    }

    @Override
    public void onLoad(MUserInfo userInfo) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @OnClick(R.id.group_qr)
    public void viewGroupQr() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, GroupQRCodeActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("GroupName", data.getGroupName());
        intent.putExtra("AvatarUrlList", (Serializable) data.getAvatarUrlList());
        // The QR screen's invite flag is taken straight from isAllowGroupInvite.
        intent.putExtra("AllowInviteByQr", data.isAllowGroupInvite());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.ll_notify)
    public void viewGroupAnnouncement() {
        GroupChatInformationViewBean data = viewModel.getData();
        // The announcement screen opens for owners, or when an announcement exists. A member
        // tapping an empty announcement gets no response.
        if (data.isGroupOwner() || !TextUtils.isEmpty(data.getGroupAnnouncement())) {
            Intent intent = new Intent(mContext, GroupAnnouncementActivity.class);
            intent.putExtra("ChannelId", mChannelId);
            // The edit permission is the owner flag, so members open the announcement read-only.
            intent.putExtra("EditPermissions", data.isGroupOwner());
            intent.putExtra("GroupAnnouncement", data.getGroupAnnouncement());
            startActivityWithAnim(intent);
        }
    }

    @OnClick(R.id.sl_group_remark)
    public void editGroupRemark() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, GroupEditRemarkNameActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("GroupName", data.getGroupName());
        intent.putExtra("AvatarUrlList", (Serializable) data.getAvatarUrlList());
        intent.putExtra("GroupRemark", data.getGroupRemark());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.ll_chat_list)
    public void viewGroupChatHistory() {
        Intent intent = new Intent(mContext, GroupInnerSearchActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.ll_group_member)
    public void viewGroupMembers() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, GroupMemberActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("isGroupOwner", data.isGroupOwner());
        // The invite-verify flag is the inverse of allow-invite: when group invites are allowed,
        // verification is sent as false.
        intent.putExtra("isOpenInviteVerify", !data.isAllowGroupInvite());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_nickname)
    public void editGroupNickname() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, EditGroupNickNameActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("NickName", data.getMyGroupNickName());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_management)
    public void manageGroup() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, GroupManagementActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        // The same inversion applies here: OpenInviteAudit is true only when group invites are not
        // allowed.
        intent.putExtra("OpenInviteAudit", !data.isAllowGroupInvite());
        intent.putExtra("DisableSendMsg", data.isDisableSendMsg());
        intent.putExtra("HidePersonalInfo", data.isHidePersonalInfo());
        intent.putExtra("isHidePersonalNickName", data.isHidePersonalNickName());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.ss_setting_more)
    public void settingMore() {
        GroupChatInformationViewBean data = viewModel.getData();
        Intent intent = new Intent(mContext, GroupDetailsMoreActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        // The more-settings screen gets the saved-to-address-book state and the owner flag from
        // the current bean.
        intent.putExtra("IsSaveAddressBook", data.isSaveAddressBook());
        intent.putExtra("IsGroupOwner", data.isGroupOwner());
        startActivityWithAnim(intent);
    }

    public void setMuteSuccess(String isMute) {

    }

    public void setMuteFail(String code, String error) {

    }

    public void setStickySuccess(String isSticky) {

    }

    public void setStickyFail(String code, String error) {

    }
}
