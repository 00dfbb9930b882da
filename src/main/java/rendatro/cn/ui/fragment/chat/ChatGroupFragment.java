/*
 * Drives the group chat screen on top of BaseChatFragment. It decides, from local database records
 * and server replies, whether the current user is still a member, whether the group is frozen or
 * disbanded, and whether the user is muted, then shows or hides the input bar, exit bar,
 * announcement bar, self-destruct banner and reminder badges to match. Most lookups run inside
 * RxJava Singles or Observables passed through RxSchedulerUtils, with view changes made in the
 * subscriber and the disposable handed to addDisposable. mConversation, mIsInGroup and
 * mIsDisableSend are the shared state: updateFriendInfo(boolean) refreshes membership first, and
 * changeMinePermission and changeDisableSendPermission rebuild the UI from it. RxBus events for
 * group edits, mutes, join requests, self-destruct settings and notification changes feed the same
 * methods, and the fragment also handles red packet sending and opening, the owner-only SK
 * message, leaving the chat and the owner VIP check.
 */
package rendatro.cn.ui.fragment.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.SkBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import rendatro.cn.R;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DestructEvent;
import rendatro.cn.event.model.GroupForbidChatEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.JoinConfirmEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.common.PwBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.red.OneKeyRedBean;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.channel.ChannelBeanLocalExtraDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.GroupChatInformationRepository;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.ChatGroupPresenter;
import rendatro.cn.ui.activity.ApplyJoinGroupMessageListActivity;
import rendatro.cn.ui.activity.ComplaintActivity;
import rendatro.cn.ui.activity.GroupAnnouncementActivity;
import rendatro.cn.ui.activity.GroupDetailsActivity;
import rendatro.cn.ui.activity.GroupRedPacketActivity;
import rendatro.cn.ui.activity.SelectMultiGroupMemberActivity;
import rendatro.cn.ui.activity.red.RedPacketDetailActivity;
import rendatro.cn.ui.dialog.ReceiveRedDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.DialogUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.GroupChatNoticeBar;
import rendatro.cn.widget.ProgressHUD;

public class ChatGroupFragment extends BaseChatFragment {
    /**
     * Progress indicator for the red packet receive call in clickRed. It is created on first use
     * and then shown again through show() on later taps, so at most one instance is kept per
     * fragment.
     */
    private KProgressHUD mProgressHUD;
    /**
     * Holds the most recent receive dialog built in clickRed. Each tap on an unreceived packet
     * replaces it with a new dialog.
     */
    private ReceiveRedDialog mReceiveRedDialog;
    /**
     * Progress indicator for the one-key send request. The send and failure callbacks read this
     * field rather than a local variable, so it must be assigned before the request is subscribed.
     */
    private KProgressHUD progressHUD;
    /**
     * Source of the server group info used by filterIgnoredDescription. It is assigned in
     * setPresenter, so nothing that fetches the announcement may run before the presenter has been
     * set.
     */
    private GroupChatInformationRepository repository;

    /**
     * Creates the group repository together with the group presenter. Both belong to this
     * fragment, and the base class receives only the presenter.
     */
    @Override
    public BaseChatPresenter setPresenter() {
        repository = new GroupChatInformationRepository();
        return new ChatGroupPresenter(this);
    }

    /**
     * Sets up the group-specific parts of the chat view. The message list is told it is a group
     * and gets display mode 0, the exit bar is wired up, the destruct banner, announcement bar and
     * invitation badge are filled from current state, and the second title button opens a report
     * flow.
     */
    @Override
    public void initChatView() {
        mImChatList.setAvatarIsDisplay(0);
        mImChatList.setGroup(true);

        mDeleteAndExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 群被冻结
                if (mConversation.getStatus() == 19) return;
                exitChat();
            }
        });

        updateDestroyUI(true);
        updateGroupChatNoticeBar();
        updateInvitationRemindButton();

        mTv_right2.setVisibility(View.VISIBLE);
        mTv_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms before reporting. On confirm the complaint screen gets the channel id,
                // the personal complaint type and the user record of the local group manager
                // entry, so the report is made against that member of the group.
                IOSDialogUtil.showAlert(mActivity, "举报该群", "你是否需要举报该群有违规言论/信息？",
                        getString(R.string.cancel), (di, i) -> di.dismiss(),
                        "举报", (di, i) -> {
                            ToastUtils.show(getString(R.string.complaint_friend));
                            Intent intent = new Intent();
                            intent.setClass(mContext, ComplaintActivity.class);
                            String channelId = mConversation != null ? mConversation.getChannelId() : "";
                            // If no manager record exists locally, userId becomes an empty string,
                            // and queryUserById is then asked for that empty id.
                            ParticipantChannelDB groupManager = LocalRepository.getInstance().getGroupManager(mConversation.getChannelId());
                            String userId = groupManager != null ? groupManager.getUserId() : "";
                            intent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_PERSONAL);
                            intent.putExtra("complaint_channel", channelId);
                            intent.putExtra("complaint_user", UserRepository.getInstance().queryUserById(userId));
                            startActivityWithAnim(intent);
                            di.dismiss();
                        }, false);
            }
        });
    }

    // UpdateHint 为false时，不会更新提示信息
    private void updateDestroyUI(boolean UpdateHint) {
        ChannelBean channel = mConversation.getChannel();
        if (channel.isDestruct()) {
            mll_destroy.setVisibility(View.VISIBLE);
            if (UpdateHint && !GroupInfoUtil.IsShowedGroupPop(mConversation.getChannelId()) && GroupInfoUtil.isAdminInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                // The popup is posted 100 ms later on the banner's own queue, so the banner made
                // visible just above can be laid out before showAsDropDown positions the popup
                // under mTv_destroy.
                mll_destroy.postDelayed(() -> showDestructPopup(mTv_destroy), 100);
            }
        } else {
            mll_destroy.setVisibility(View.GONE);
        }
        String destructTime = channel.getDestructTime();
        mTv_destroy.setText(destructTime);
    }

    /**
     * Admins tapping the destroy time go to group settings, where the destruct time is edited.
     * Everyone else only sees the read-only explanation popup.
     */
    @Override
    public void onClickDestroyTime() {
        if (GroupInfoUtil.isAdminInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID())) {
            skipSetting();
        } else {
            showDestructPopup(mTv_destroy);
        }
    }

    /**
     * Navigation to group settings goes through checkVoice first. The settings screen opens only
     * when the callback reports available, and otherwise nothing happens.
     */
    @Override
    public void skipSetting() {
        mImInput.checkRecordVoice(available -> {
            if (available)   skipSetting2();
        });
    }

    /**
     * Opens group details with request code 105 when the user is a member. When the result
     * callback fires, it reloads group info and redraws every message whatever the result.
     * Non-members see a frozen-group toast for status 19 and the generic not-in-group toast
     * otherwise.
     */
    private void skipSetting2() {
        if (mIsInGroup) {
            Intent intent = new Intent();
            intent.setClass(mContext, GroupDetailsActivity.class);
            intent.putExtra("ChannelId", mConversation.getChannelId());
            intent.putExtra("BCConversation", mConversation);
            OnActivityForResultUtils.startActivityForResult(mActivity, 105, intent, new SimpleOnActivityForResultCallback() {
                @Override
                public void success(Integer requestCode, Intent intent) {
                }

                @Override
                public void result(Integer requestCode, Intent data) {
                    updateFriendInfo();
                    mAdapter.notifyDataSetChanged();
                }
            });
            // The slide animation is applied right after the start call so that it replaces the
            // default transition for the details screen.
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (mConversation.getStatus() == 19) {
                ToastUtils.show("群被冻结了");
                // 群被冻结
                return;
            }
            ToastUtils.show(getString(R.string.no_in_group));
        }
    }

    /**
     * Refreshes the sender info on the user's own messages after a profile change. The walk
     * matches each message's user id against meInfo, swaps in the freshly queried user, and
     * collects the positions. For example, own messages at positions 0 and 3 lead to
     * notifyItemChanged(0) and notifyItemChanged(3) instead of a full redraw.
     */
    @Override
    public void updateUserInfo(MUserInfo meInfo) {
        addDisposable(Single.create(emitter -> {
            List<MyMessage> messageList = mAdapter.getMessageList();
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getUser().getId().equals(meInfo.getId())) {
                    messageList.get(i).setUser(UserRepository.getInstance().queryUserById(meInfo.getId()));
                    list.add(i);
                }
            }
            emitter.onSuccess(list);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(list -> {
            // The adapter is checked again in the subscriber because the fragment may have been
            // torn down while the scan was running.
            if (mAdapter == null) return;
            for (Integer index : (List<Integer>) list) {
                mAdapter.notifyItemChanged(index);
            }
        }));
    }

    /**
     * 更新群信息
     */
    @Override
    public void updateFriendInfo() {
        addDisposable(Single.create((SingleEmitter<ChannelBean> emitter) -> emitter.onSuccess(ObjUtil.convert(LocalRepository.getInstance().getChannelByChannelId(mConversation.getChannelId()))))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe((ChannelBean channelBean) -> {
                    // 拉去完成后检测
                    mConversation.setStatus(channelBean.getStatus());
                    mConversation.setChannel(channelBean);
                    updateFriendInfo(true);
                }));
    }

    /**
     * @param needSyncGroupMember 是否需要同步接口查找群成员
     */
    private void updateFriendInfo(boolean needSyncGroupMember) {
        if (ivMute == null) return;
        if (mConversation == null || mActivity == null || mActivity.isFinishing())
            return;
        // 是否有免打扰
        if (mConversation.isMuteNotifications()) {
            ivMute.setVisibility(View.VISIBLE);
        } else {
            ivMute.setVisibility(View.GONE);
        }

        if (mConversation.getMessageType() == ChatType.DISBAND_GROUP.getValue()) {// 如果群被解散
            handleDisbandGroupState();
        } else {
            // 刷新一下consv本地状态
            CacheFactory.getSessionCache().save(mConversation);
            // 如果不在群里了
            mIsInGroup = GroupHelper.isMyGroup(mChannelId);
            // 本地显示不在群里时，向接口同步一次群成员
            if (!mIsInGroup && mConversation.getStatus() == 10 && needSyncGroupMember) {
                syncGroupUsersByChannelId(mChannelId);
            }

            // 重新计算权限
            changeMinePermission();
            // 禁言权限
            changeDisableSendPermission(needSyncGroupMember);

        }
        addDisposable(Single.create((SingleEmitter<List<ParticipantChannelDB>> emitter) -> emitter.onSuccess(LocalRepository.getInstance().getGroupUserList(mConversation.getChannelId())))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe((List<ParticipantChannelDB> groupUserList) -> {
                    String thumbnailId = mConversation.getChannel().getThumbnailId();
                    // A group without an uploaded thumbnail gets a composite avatar built from its
                    // members, and the participant count is corrected to the local member list
                    // size first. If there is a thumbnail id, or no members are stored, the
                    // thumbnail URL is loaded with the default group icon as fallback.
                    if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                        mConversation.getChannel().setParticipantCount(groupUserList.size());
                        GroupInfoUtil.loadGroupAvatar(mContext,
                                GroupInfoUtil.getGroupAvatarUrl(groupUserList),
                                mIvChatAvatar,
                                48,
                                true
                                , mConversation.getChannelId());
                    } else {
                        GlideUtils.load(mContext,
                                GetFileUrlUtil.getFileUrl(thumbnailId),
                                mIvChatAvatar,
                                R.drawable.icon_group_default);
                    }
                    // 更新群成员数目
                    if (GroupInfoUtil.isAdminInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                        if (groupUserList != null && groupUserList.size() > 0) {
                            mTv_skip_setting.setText(groupUserList.size() + mActivity.getResources().getString(R.string.group_member));
                        } else {
                            mTv_skip_setting.setText(mConversation.getChannel().getParticipantCount() + mActivity.getResources().getString(R.string.group_member));
                        }
                    } else {
                        mTv_skip_setting.setVisibility(View.GONE);
                    }

                    String displayName = SessionHelper.getDisplayName(mConversation);
                    tvName.setText(displayName);

                    tvName2.setText(displayName);
                    mTv_right.setVisibility(View.GONE);// 顶部隐藏右边一个的信息按钮
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_chat_group);
                    // 必须设置图片大小，否则不显示
                    drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                    // setCompoundDrawables uses the bounds set just above instead of the
                    // drawable's intrinsic size, so the icon is drawn at 16dp by 16dp.
                    tvName.setCompoundDrawables(null, null, drawable, null);
                }));
    }

    /**
     * Fetches the group member list from the server for a channel that local data says the user
     * has left. The local member rows are marked deleted and replaced only when the reply holds at
     * least one participant, so an empty reply leaves the local list untouched. Failures are
     * ignored.
     */
    public void syncGroupUsersByChannelId(String channelId) {
        LogUtil.e("111不在群里了--->根据群Id同步一个群的群成员start");
        GroupApiFactory.getInstance().queryGroupMembers(channelId)
                .flatMap(dto -> {
                    List<ParticipantChannel> participants = dto.participants;
                    if (participants != null && participants.size() > 0) {
                        GroupMemberRepository.getInstance().markDeleteByGroupId(channelId);
                        LocalRepository.getInstance().saveAllGroupUser(participants);
                    }
                    return RxSchedulerUtils.createData(dto);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto data) {
                        LogUtil.e("111不在群里了--->根据群Id同步一个群的群成员end" + mConversation.getChannelId());
                        // Membership is recomputed from the refreshed database, and permissions
                        // are reapplied only when the answer changed. This callback does not call
                        // updateFriendInfo again, so a sync cannot start another sync.
                        if (mIsInGroup != GroupHelper.isMyGroup(mChannelId)) {
                            mIsInGroup = GroupHelper.isMyGroup(mChannelId);
                            changeMinePermission();
                            changeDisableSendPermission(true);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                    }
                });
    }

    /**
     * 我在群里的权限
     */
    private void changeMinePermission() {
        if (!mIsInGroup || mConversation.getStatus() == 19) {
            if (mConversation.getStatus() == 19) {
                // For a frozen group the exit bar's label is replaced with the frozen text, and
                // the click handler in initChatView ignores taps while the status is 19.
                TextView tv_delete_and_exit = mDeleteAndExit.findViewById(R.id.tv_delete_and_exit);
                tv_delete_and_exit.setText("群被冻结了");
            }
            ParticipantChannel groupUser = GroupMemberRepository.getInstance().queryGroupMember(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
            LogUtil.e("111不在群里了--->" + mConversation.getChannelId() + ",member--status---->" + groupUser.getStatus() + ",status---->" + mConversation.getStatus() + ",messageType---->" + mConversation.getMessageType());
            mDeleteAndExit.setVisibility(View.VISIBLE);
            mDisEnable_im_input.setVisibility(View.GONE);
            KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
            mImInput.hideExtendMenuContainer();
            mImInput.setVisibility(View.GONE);
            mImChatList.setVisibility(View.INVISIBLE);
            mTv_right.setEnabled(false);
        } else {
            if (!mIsDisableSend) {
                mImInput.setVisibility(View.VISIBLE);
                mImChatList.setVisibility(View.VISIBLE);
                mDisEnable_im_input.setVisibility(View.GONE);
                mDeleteAndExit.setVisibility(View.GONE);
                mTv_right.setEnabled(true);
            }
        }
    }

    /**
     * 是否禁言
     */
    private void changeDisableSendPermission(boolean needSyncGroupMember) {
        if (!mIsInGroup || mConversation.getStatus() == 19) {
            return;
        }
        addDisposable(Single.create((SingleEmitter<Boolean> emitter) -> {
                    boolean isOwner = GroupInfoUtil.IsOwnerInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                    // The admin lookup is skipped for the owner because of the negation, and the
                    // check above treats owner and admin the same.
                    boolean isAdmin = !isOwner && GroupInfoUtil.isAdminInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                    if (isOwner || isAdmin) {
                        mIsDisableSend = false;
                    } else {
                        if (GroupHelper.isDisableSendMsgToAll(mConversation.getChannelId())) {
                            mIsDisableSend = true;
                        } else {
                            mIsDisableSend = GroupInfoUtil.isDisableSendMsg(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                        }
                    }
                    // The result is written to mIsDisableSend inside the Single, so the field
                    // already holds the new value when the subscriber runs.
                    emitter.onSuccess(mIsDisableSend);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe((Boolean disableSend) -> {
                    if (mIsDisableSend) {
                        mImInput.setVisibility(View.GONE);
                        mImChatList.setVisibility(View.INVISIBLE);
                        mDisEnable_im_input.setVisibility(View.VISIBLE);
                        if (GroupHelper.isDisableSendMsgToAll(mConversation.getChannelId())) {
                            // The muted banner text tells a group-wide mute apart from a personal
                            // one by checking the group-wide flag a second time.
                            group_disEnable_des.setText(mContext.getResources().getString(R.string.all_disable_send));
                        } else {
                            group_disEnable_des.setText(mContext.getResources().getString(R.string.disable_send));
                        }
                        mTv_right.setEnabled(false);
                    } else {
                        mImInput.setVisibility(View.VISIBLE);
                        mImChatList.setVisibility(View.VISIBLE);
                        mDisEnable_im_input.setVisibility(View.GONE);
                        mTv_right.setEnabled(true);
                    }
                    // Only callers that pass true also turn left-swipe reply on or off, redraw the
                    // list and close the keyboard and menu without animation.
                    if (needSyncGroupMember) {
                        mImChatList.setCanLeftReplyScroll(!mIsDisableSend);
                        mAdapter.notifyDataSetChanged();
                        KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
                        mImInput.hideExtendMenuContainerNoAnim();
                    }
                }));
        // A separate lookup sets whether gift prices are shown in message bubbles, on only when
        // the channel's isShowGiftPrice equals 1.
        addDisposable(Single.create((SingleEmitter<ChannelBeanDB> emitter) -> emitter.onSuccess(LocalRepository.getInstance().getChannelByChannelId(mConversation.getChannelId())))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe((ChannelBeanDB result) -> mAdapter.setShowRed(result.getIsShowGiftPrice() == 1)));
    }

    /**
     * 处理"群被解散"状态
     */
    private void handleDisbandGroupState() {
        if (mConversation.getMessageType() == ChatType.DISBAND_GROUP.getValue()) {// 如果群被解散
            mIsInGroup = false;
            mDeleteAndExit.setVisibility(View.VISIBLE);
            mDisEnable_im_input.setVisibility(View.GONE);
            KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
            mImInput.hideExtendMenuContainer();
            mImInput.setVisibility(View.GONE);
            mImChatList.setVisibility(View.INVISIBLE);
            mTv_right.setEnabled(false);
            // 判断是否群主
            if (GroupInfoUtil.IsOwnerInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                // For the owner, exitChat deletes the conversation on the server and locally and
                // then closes the screen.
                exitChat();// 群主自动退出了一下
            }
        }
    }

    /**
     * Adds the red packet entry at menu index 1 before the base class adds its own items. The tap
     * needs cached user info, and it does nothing if that is missing. Without a payment password,
     * a dialog offers to open the password setup screen, and with one, the red packet screen opens
     * on its default tab.
     */
    @Override
    protected void onInitExtendItemBeFor() {
        mImInput.registerExtendMenuItem("优惠券", R.drawable.talking_btn_redenv, 1, (itemIndex, view) -> {
            MUserInfo meInfo = WeTalkCacheUtil.readUserInfo();
            if (meInfo != null) {
                if (meInfo.isPaymentPwdSet()) {
                    toRedPacketActivity(false, null);
                } else {
                    IOSDialogUtil.showAlert(mActivity,
                            "温馨提示",
                            "你还没有设置支付密码，需要去设置后才能使用优惠券功能",
                            getString(R.string.cancel),
                            (di, i) -> di.dismiss(),
                            "去设置",
                            (di, i) -> {
                                AppRouterUtil.toSetPayPwsActivity(mActivity);
                                di.dismiss();
                            }, false);
                }
            }
        });
        super.onInitExtendItemBeFor();
    }

    /**
     * Adds the owner-only SK entry at index 11 after the base items. The tap needs an SK type list
     * cached under "sk_list_" plus the channel id, and otherwise shows a toast. It then opens the
     * member picker in single-select mode with opt_type 4 and request code 110.
     */
    @Override
    protected void onInitExtendItem() {
        super.onInitExtendItem();
        // 群主权限才能发宝贝
        if (GroupInfoUtil.IsOwnerInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID())) {
            mImInput.registerExtendMenuItem("宝贝", R.drawable.talking_btn_redenv, 11, (itemIndex, view) -> {
                String skList = CacheAppData.getInstance().read("sk_list_" + mChannelId);
                if (StringUtils.isNotBlank(skList)) {
                    Intent intent = new Intent(mActivity, SelectMultiGroupMemberActivity.class);
                    intent.putExtra("group_channel_id", mChannelId);
                    intent.putExtra("is_single", true); // 选择单个
                    intent.putExtra("opt_type", 4);
                    OnActivityForResultUtils.startActivityForResult(this.mActivity, 110, intent, new SimpleOnActivityForResultCallback() {
                        @Override
                        public void success(Integer requestCode, Intent data) {
                            // The picked members are handled only when the callback's first
                            // argument is -1 (the value of Activity.RESULT_OK) and the intent
                            // carries a non-empty select_group_member list.
                            if (requestCode == -1 && data != null) {
                                ArrayList<ParticipantChannel> arrayList = (ArrayList<ParticipantChannel>) data.getSerializableExtra("select_group_member");
                                if (arrayList != null && !arrayList.isEmpty()) {
                                    selectSkType(arrayList);
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.show("请先设置宝贝类型");
                }
            });
        }
    }

    /**
     * Turns the cached SK type JSON into dialog rows and sends an SK message when a row is tapped.
     * Each row's id is the type number as a string, and its description is the amount followed by
     * 元: an amount of 50 shows as "50元". The confirm text is empty and onConfirmClick does
     * nothing, so a row tap is the only way to send.
     */
    final void selectSkType(ArrayList<ParticipantChannel> members) {
        List<DialogUtil.CheckboxData> data = new ArrayList<>();
        String skList = CacheAppData.getInstance().read("sk_list_" + mChannelId);
        // The cache is read again here even though the caller already checked it, so a null or
        // empty value returns before JSON parsing.
        if (skList == null || skList.isEmpty()) {
            return;
        }
        List<PwBean> skTypeList = JSONUtil.toBean(skList, new TypeToken<List<PwBean>>() {
        }.getType());
        for (PwBean bean : skTypeList) {
            DialogUtil.CheckboxData item = new DialogUtil.CheckboxData();
            item.id = String.valueOf(bean.getSkType());
            item.name = bean.getSkTypeName();
            item.totalAmount = bean.getTotalAmount();
            item.desc = bean.getTotalAmount() + "元";
            item.checkedGone = true;
            data.add(item);
        }
        DialogUtil.HeadData headData = new DialogUtil.HeadData();
        headData.name = "选择宝贝类型";
        DialogUtil.showCheckBoxAlert(mContext, headData, data, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onItemClick(int position, DialogUtil.CheckboxData item, Dialog dialog) {
                // The picker runs in single-select mode, so only the first selected member becomes
                // the target. The new SK starts with isActive 0, an empty remark, the current user
                // as source, and the group id and display name for context.
                List<String> collect = members.stream().map(ParticipantChannel::getUserId).collect(Collectors.toList());
                String displayName = SessionHelper.getDisplayName(mConversation);
                SkBean sk = new SkBean();
                sk.setSkType(StringUtils.parseInt(item.id));
                sk.setSkTypeName(item.name);
                sk.setSourceUserId(WeTalkCacheUtil.readPersonID());
                sk.setTargetUserId(collect.get(0));
                sk.setTotalAmount(item.totalAmount);
                sk.setIsActive(0);
                sk.setGroupChannelId(mChannelId);
                sk.setGroupChannelName(displayName);
                sk.setRemark("");
                sendSkMsg(sk);
                dialog.dismiss();
            }

            @Override
            public String getCancelText() {
                return getString(R.string.cancel);
            }

            @Override
            public String getConfirmText() {
                return "";
            }

            @Override
            public void onConfirmClick(List<DialogUtil.CheckboxData> data) {

            }
        }, DialogInterface::dismiss);
    }

    /**
     * Delivers the SK message into the private channel between the current user and the target,
     * not into the group. If the target is a contact with a private channel, the message is sent
     * at once. Otherwise a friend request from GROUP is made first, and the message goes to the
     * private channel in the reply; if the reply has no channel, nothing is sent.
     */
    private void sendSkMsg(SkBean sk) {
        ContentBean friend = ContactRepository.getInstance().queryContactById(sk.getTargetUserId());
        if (friend != null && friend.getPrivateChannel() != null) {
            MyMessage myMessage = new MyMessage();
            myMessage.setOriginal(false);
            myMessage.setMessage(JSONUtil.toJson(sk));
            myMessage.setType(ChatType.SK_MSG.getValue());
            myMessage.setUser(WeTalkCacheUtil.readUserInfo());
            myMessage.setUserId(WeTalkCacheUtil.readPersonID());
            myMessage.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
            // The temporary key is taken after createdAt is set from network time, and both
            // branches build the message in the same order, so a change to one branch must be
            // copied to the other.
            myMessage.setTempKeyByNetTime();
            myMessage.setChannelId(friend.getPrivateChannel().getId());
            mChatManger.sendMsg(myMessage);
            ToastUtils.show("发送成功");
        } else {
            ContactApiFactory.getInstance().addFriend("GROUP", sk.getTargetUserId(), 2, null)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ContentBean>() {

                        @Override
                        protected void onSuccess(ContentBean bean) {
                            ChannelBean channel = bean.getPrivateChannel();
                            if (channel != null) {
                                MyMessage myMessage = new MyMessage();
                                myMessage.setOriginal(false);
                                myMessage.setMessage(JSONUtil.toJson(sk));
                                myMessage.setType(ChatType.SK_MSG.getValue());
                                myMessage.setUser(WeTalkCacheUtil.readUserInfo());
                                myMessage.setUserId(WeTalkCacheUtil.readPersonID());
                                myMessage.setCreatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
                                myMessage.setTempKeyByNetTime();
                                myMessage.setChannelId(channel.getId());
                                mChatManger.sendMsg(myMessage);
                                ToastUtils.show("发送成功");
                            }
                        }

                        @Override
                        protected void onFail(String msg) {
                            // No progress indicator is shown in this method, so this dismisses
                            // whatever the one-key send may have left in the shared field.
                            if (progressHUD != null) progressHUD.dismiss();
                            ToastUtils.show(msg);
                        }
                    });
        }
    }

    /**
     * Wires the group-only clicks and RxBus subscriptions after the base listeners. Each
     * subscription is handed to addDisposable and observed on the main thread, so the handlers can
     * touch views directly.
     */
    @Override
    public void initListener() {
        super.initListener();
        // 点击公告
        groupChatNoticeBar.setEventListener(new GroupChatNoticeBar.EventListener() {
            @Override
            public void onClickBar() {
                String notice = groupChatNoticeBar.getNotice();
                // Edit rights for the announcement screen come from isAdminInGroup, whatever the
                // local variable's name.
                boolean isMyGroup = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
                Intent intent = new Intent(mContext, GroupAnnouncementActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                intent.putExtra("EditPermissions", isMyGroup);
                intent.putExtra("GroupAnnouncement", notice);
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickCancel() {
                // 忽略掉
                ignoredDescription();
            }
        });

        vInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ApplyJoinGroupMessageListActivity.class);
                startActivityWithAnim(intent);
            }
        });
        vAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap scrolls to the last unread @ message in adapter order and lets
                // setReadLayoutListener mark what became visible. When no unread @ messages
                // remain, the button is hidden instead.
                List<MyMessage> messageList = mAdapter.getMessageList();
                List<MyMessage> atRemindList = getAtRemindList(messageList);
                if (messageList.isEmpty() || atRemindList.isEmpty()) {
                    vAt.setVisibility(View.GONE);
                } else {
                    // 已读一条断开一条指引箭头
                    mAdapter.scrollToPositionById(atRemindList.get(atRemindList.size() - 1).getId());
                    // 检测可见范围
                    setReadLayoutListener();
                }
            }
        });


        // 群信息修改广播
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(groupInfoEditEvent -> {
            if (mConversation != null) {
                // All parts of GroupInfoEditEvent apply only to the open channel, and several
                // flags can be set in one event, so the blocks below run one after another without
                // else branches.
                if (mConversation.getChannelId().equals(groupInfoEditEvent.channelId)) {
                    // 邀请或者删除群成员的时候
                    if (groupInfoEditEvent.addGroupMember || groupInfoEditEvent.deleteGroupMember) {
                        // After members are added, the conversation is reloaded from the database
                        // and handed to ChatManger, so both share the updated record.
                        // updateFriendInfo(false) then recomputes membership without another
                        // network sync.
                        if (groupInfoEditEvent.addGroupMember) {
                            BCConversationDB conversationByID = LocalRepository.getInstance().getConversationByID(mConversation.getChannelId());
                            if (conversationByID != null) {
                                mConversation = ObjUtil.convert(conversationByID);
                                mChatManger.updateCurrentConversation(mConversation);
                            }
                        }
                        updateFriendInfo(false);
                        mImChatList.setCanLeftReplyScroll(mIsInGroup && !mIsDisableSend);
                        mAdapter.notifyDataSetChanged();
                        KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
                        mImInput.hideExtendMenuContainer();
                    }

                    // An ownership transfer writes the new owner id locally and refreshes with
                    // sync allowed, because the current user's role may have changed.
                    if (groupInfoEditEvent.groupTransfer && !TextUtils.isEmpty(groupInfoEditEvent.channelId) && !TextUtils.isEmpty(groupInfoEditEvent.userId)) {
                        if (mConversation != null && mConversation.getChannel() != null) {
                            mConversation.getChannel().setOwnerId(groupInfoEditEvent.userId);
                            updateFriendInfo(true);
                        }
                    }

                    if (groupInfoEditEvent.isEditChannelThumbnailSucess) {
                        if (mConversation.getChannel() != null) {
                            mConversation.getChannel().setThumbnailId(groupInfoEditEvent.newChannelThumbnail);
                            updateFriendInfo(false);
                        }
                    }
                    if (groupInfoEditEvent.isEditChannelNameSucess) {
                        if (mConversation.getChannel() != null) {
                            mConversation.setTitle(groupInfoEditEvent.newChannelName);
                            mConversation.getChannel().setName(groupInfoEditEvent.newChannelName);
                            updateFriendInfo(false);
                        }
                    }
                    if (groupInfoEditEvent.updateRemark) {
                        if (mConversation.getChannel() != null) {
                            BCConversation bcconv = groupInfoEditEvent.bcConversation;
                            if (bcconv != null && bcconv.getChannel() != null) {
                                // The participant record from the event is copied in before the
                                // remark is applied. If no participant record exists after that,
                                // the remark is dropped and no refresh runs.
                                mConversation.getChannel().setParticipant(bcconv.getChannel().getParticipant());
                            }
                            if (mConversation.getChannel().getParticipant() != null) {
                                mConversation.getChannel().getParticipant().setGroupNameNotes(groupInfoEditEvent.remark);
                                updateFriendInfo(false);
                            }
                        }
                    }

                    if (groupInfoEditEvent.isDisbandGroup) {
                        // 忽略非本群的解散
                        if (mConversation != null && groupInfoEditEvent.channelId.equals(mConversation.getChannelId())) {
                            mConversation.setMessageType(ChatType.DISBAND_GROUP.getValue());// 解散了
                            handleDisbandGroupState();
                            mImChatList.setCanLeftReplyScroll(mIsInGroup && !mIsDisableSend);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // 管理员状态更新了
                    if (groupInfoEditEvent.updateAdmin || groupInfoEditEvent.groupTransfer) {
                        // The adapter's admin flag is true for admins and owners alike. Mute state
                        // is reapplied because owners and admins are exempt from it.
                        mAdapter.setAdmin(GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID()));
                        // 禁言权限
                        changeDisableSendPermission(true);
                        // 判断是否是管理员
                        if (GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID())) {
                            // A user who became admin gets the join-request badge recomputed when
                            // it is not already visible. A user who is no longer admin has it
                            // hidden and the count reset to 0.
                            if (vInvitation.getVisibility() != View.VISIBLE) {
                                updateInvitationRemindButton();
                            }
                        } else {
                            if (vInvitation.getVisibility() == View.VISIBLE) {
                                vInvitation.setVisibility(View.GONE);
                                vInvitation.setDotNum(0, SuspendButtonMaxShowNum);
                            }
                        }
                    }

                    if (groupInfoEditEvent.updateAnnouncement) {
                        updateGroupChatNoticeBar();
                    }
                    if (groupInfoEditEvent.isSetAutomaticClearance) {
                        // 重新拉一遍该群的conv和ChannelBean
                        BCConversation session = SessionHelper.getSession(mChannelId);
                        // The conversation is reloaded from the session store to pick up the new
                        // auto-clear settings, and the banner is refreshed with the popup hint
                        // allowed.
                        if (session != null) mConversation = session;
                        updateDestroyUI(true);
                    }
                }
            }
        }));
        // A mute change in this group recomputes the mute state and resets the input area.
        addDisposable(RxBus.getInstance().toObservable(GroupForbidChatEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((groupForbidChatEvent) -> {
            if (mConversation == null) return;
            if (mConversation.getChannelId().equals(groupForbidChatEvent.channelId)) {
                changeDisableSendPermission(true);
            }
        }));
        // A join confirmation in this group recounts the pending join-request badge.
        addDisposable(RxBus.getInstance().toObservable(JoinConfirmEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((joinConfirmEvent) -> {
            if (mConversation == null) return;
            if (mConversation.getChannelId().equals(joinConfirmEvent.channelId)) {
                updateInvitationRemindButton();
            }
        }));


        // A self-destruct change for this group reloads the conversation from the session store
        // when available and redraws the banner.
        addDisposable(RxBus.getInstance().toObservable(DestructEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DestructEvent>() {
            @Override
            public void accept(DestructEvent destructEvent) throws Exception {
                if (destructEvent.mDestructBean.getChannel().getId().equals(mConversation.getChannelId())) {
                    // 开启自动清理功能，重新拉一遍该群的conv和ChannelBean
                    BCConversation session = SessionHelper.getSession(mChannelId);
                    if (session != null) mConversation = session;
                    updateDestroyUI(true);
                }
            }
        }));

        // 免打扰变更
        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConversationEvent>() {
            @Override
            public void accept(ConversationEvent conversationEvent) throws Exception {
                // Only single-conversation refreshes that carry a conversation for this channel
                // are handled. The mute flag is copied into mConversation and the mute icon is
                // shown or hidden to match.
                if (StringUtils.isNotBlank(conversationEvent.refreshOneByChannelId) && conversationEvent.conversation != null) {
                    if (conversationEvent.conversation.getChannelId().equals(mConversation.getChannelId())) {
                        mConversation.setMuteNotifications(conversationEvent.conversation.isMuteNotifications());
                        // 是否有免打扰
                        if (mConversation.isMuteNotifications()) {
                            ivMute.setVisibility(View.VISIBLE);
                        } else {
                            ivMute.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initMsgAdapter() {
        super.initMsgAdapter();
    }

    /**
     * Leaves the chat after the server deletes the conversation. Local messages, the online
     * record, chat files and the local chat are removed inside flatMap, so they are cleared only
     * after a successful server reply and before the UI callbacks run. On success, ChatManger
     * drops the current conversation, a delete event and an unread-count event are posted, and the
     * screen closes. On failure, the error is shown and nothing local changes.
     */
    private void exitChat() {
        String channelId = mConversation.getChannelId();
        // This local progressHUD hides the field of the same name, so both callbacks below dismiss
        // only this indicator.
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);

        SessionApiFactory.getInstance().deleteConversation(channelId, null)
                .flatMap(dto -> {
                    // 删除本地的群
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                    LocalRepository.getInstance().deleteOnlineBean(channelId);
                    FileUtil.deleteChatFileByChannelId(channelId);
                    LocalRepository.getInstance().deleteChat(channelId);
                    return RxSchedulerUtils.createData(dto);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progressHUD.dismiss();
                        ConversationEvent conversationEvent = new ConversationEvent(new BCConversation());
                        conversationEvent.isDelete = true;
                        conversationEvent.deletedChannelIds = new ArrayList<>();
                        conversationEvent.deletedChannelIds.add(channelId);
                        // 主界面和聊天界面都需要更新
                        ChatManger.getInstance().deleteCurrentConversation(mConversation);
                        RxBus.getInstance().post(conversationEvent);
                        // 更新总未读
                        RxBus.getInstance().post(new AllUnReadNumChangedEvent());

                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Destruct explanation popup. It is null when not shown, reused while open, and set back to
     * null when the 3 second auto-dismiss runs.
     */
    protected PopupWindow mDestructPopup = null;

    /**
     * Shows the popup under the anchor and hides it after 3000 ms. The content is inflated and the
     * time text filled only when the field is null, so a second call within those 3 seconds reuses
     * the old text. Showing it marks the channel as already shown, which stops updateDestroyUI
     * from opening it again.
     */
    public void showDestructPopup(View anchor) {
        if (mActivity == null || mActivity.isFinishing()) return;
        if (anchor == null) return;
        if (mConversation == null) return;
        if (mDestructPopup == null) {
            View popView = View.inflate(mActivity, R.layout.popup_window_group_destruct, null);
            TextView msg = popView.findViewById(R.id.tv_destruct_time);
            mDestructPopup = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A BitmapDrawable wrapping a null bitmap gives the popup a background, which lets
            // setOutsideTouchable dismiss it on outside taps. setFocusable(false) leaves the
            // keyboard and input focus where they were.
            mDestructPopup.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
            mDestructPopup.setOutsideTouchable(true); //点击屏幕其它地方消失

            mDestructPopup.setFocusable(false);//不获取焦点
            String time = mConversation.getChannel().getDestructTime();

            msg.setText(getResources().getString(R.string.group_pop_destruct_event, time));
        }

        mDestructPopup.showAsDropDown(anchor, 0, AppUtils.dip2px(5.0f), Gravity.RIGHT);
        GroupInfoUtil.setGroupPopIsShowed(mConversation.getChannelId(), true);

        // The delayed dismiss also sets the field back to null, so the next call builds a fresh
        // popup with the current destruct time.
        anchor.postDelayed(() -> {
            if (mActivity == null || mActivity.isFinishing()) return;
            if (mDestructPopup != null) {
                mDestructPopup.dismiss();
                mDestructPopup = null;
            }
        }, 3000);
    }

    /**
     * 更新群公告
     */
    private void updateGroupChatNoticeBar() {
        String channelId = mConversation.getChannelId();
        // 先获取该群本地忽略的description
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String description = "";

                ChannelBeanLocalExtraDB channelLocalExtra = LocalRepository.getInstance().getChannelBeanLocalExtra(channelId);
                if (channelLocalExtra != null) {
                    description = channelLocalExtra.getIgnoredDescription();
                    if (description == null || description.trim().isEmpty()) {
                        description = "";
                    }
                }

                emitter.onNext(description);
                emitter.onComplete();
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<String>() {
            @Override
            protected void onSuccess(String data) {
                filterIgnoredDescription(channelId, data);
            }

            @Override
            protected void onFail(String errorMsg) {
            }
        });

    }

    /**
     * Fetches group info and applies three results. Plain members of a group with screenshots
     * disabled get FLAG_SECURE on the window; the flag is only added here and never cleared. The
     * announcement bar is hidden when the text is empty or equals the dismissed text. The group's
     * status and channel are copied into mConversation, and the read-only check runs again, which
     * is how a frozen status from the server reaches the screen.
     */
    private void filterIgnoredDescription(String channelId, String ignoredDescription) {
        repository.getGroupInfo(channelId, false).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean data) {
                LogUtil.e("/channel/get---获取群状态--->" + data.getId() + ",status---->" + data.getStatus());
                if (groupChatNoticeBar == null || mActivity.isFinishing()) return;
                // 截屏权限 首先看是不是群主
                boolean isMyGroup = GroupInfoUtil.IsOwnerInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                boolean isAdmin = !isMyGroup && GroupInfoUtil.isAdminInGroup(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                // 禁止截屏并且是普通群员
                if (data.getIsEnableScreenshot() == 0 && !isMyGroup && !isAdmin) {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

                String description = data.getDescription();
                if (description == null || description.trim().isEmpty()) {
                    description = "";
                }

                // 是否是被忽略掉的
                if (!TextUtils.isEmpty(ignoredDescription) && ignoredDescription.equals(description)) {
                    groupChatNoticeBar.setVisibility(View.GONE);
                    groupChatNoticeBar.setNotice("");
                } else {
                    // 是否有公告
                    if (TextUtils.isEmpty(description)) {
                        groupChatNoticeBar.setVisibility(View.GONE);
                        groupChatNoticeBar.setNotice("");
                    } else {
                        groupChatNoticeBar.setVisibility(View.VISIBLE);
                        // String.replace with a CharSequence replaces literal text, so each
                        // literal "[@*]" is removed from the shown announcement.
                        groupChatNoticeBar.setNotice(description.replace("[@*]", ""));
                    }
                }
                mConversation.setStatus(data.getStatus());
                mConversation.setChannel(data);
                changeMinePermission();
            }

            @Override
            protected void onFail(String errorMsg) {
                super.onFail(errorMsg);
                LogUtil.e("/channel/get---获取群状态--->" + errorMsg);
            }
        });
    }

    /**
     * 每个群独立计算description是否需要忽略
     */
    private void ignoredDescription() {
        String channelId = mConversation.getChannelId();
        Observable.create(new ObservableOnSubscribe<ChannelBeanDB>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelBeanDB> emitter) throws Exception {
                ChannelBeanDB dbChannel = LocalRepository.getInstance().getChannelByChannelId(channelId);
                if (dbChannel != null) {
                    String description = dbChannel.getDescription();// 从本地查找公告
                    if (description != null && !description.trim().isEmpty()) {
                        ChannelBeanLocalExtraDB channelLocalExtra = LocalRepository.getInstance().getChannelBeanLocalExtra(channelId);
                        if (channelLocalExtra == null) {
                            channelLocalExtra = new ChannelBeanLocalExtraDB();
                            channelLocalExtra.setId(channelId);
                        }
                        channelLocalExtra.setIgnoredDescription(description);
                        LocalRepository.getInstance().saveChannelBeanLocalExtra(channelLocalExtra);
                    }
                }
                emitter.onNext(dbChannel);
                emitter.onComplete();
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ChannelBeanDB>() {
            @Override
            protected void onSuccess(ChannelBeanDB data) {
                if (groupChatNoticeBar == null || mActivity.isFinishing()) return;
                groupChatNoticeBar.setVisibility(View.GONE);
                groupChatNoticeBar.setNotice("");
            }

            @Override
            protected void onFail(String errorMsg) {
            }
        });

    }

    /**
     * Join-request badge, for admins only. It converts this channel's locally stored join-confirm
     * messages, counts those accepted by getInvitationRemindList, and shows the count capped at
     * SuspendButtonMaxShowNum. With a count of zero the badge is hidden.
     */
    @Override
    protected void updateInvitationRemindButton() {
        //可用于提醒入群审核是的按钮显示
        if (GroupInfoUtil.isAdminInGroup(mChannelId, mMeUserID)) {
            addDisposable(Single.create(emitter -> {
                List<MyMessage> myMessageList = new ArrayList<>();
                for (MyMessageDB myMsgData : LocalRepository.getInstance().getJoinGroupConfirmMsg(mChannelId)) {
                    myMessageList.add(ObjUtil.convert(myMsgData));
                }
                emitter.onSuccess(myMessageList);
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(myMessageList -> {
                if (mActivity != null && !mActivity.isFinishing()) {
                    int num = getInvitationRemindList((List<MyMessage>) myMessageList).size();
                    if (num <= 0) {
                        vInvitation.setVisibility(View.GONE);
                        vInvitation.setDotNum(0, SuspendButtonMaxShowNum);
                    } else {
                        vInvitation.setVisibility(View.VISIBLE);
                        vInvitation.setDotNum(num, SuspendButtonMaxShowNum);
                    }
                }
            }));

        }
    }

    /**
     * Counts unread @ mentions of the current user in the given messages and shows or hides the @
     * button with that count as its dot number.
     */
    @Override
    protected void updateAtRemindButton(List<MyMessage> messages) {
        int num = getAtRemindList(messages).size();
        if (num <= 0) {
            vAt.setVisibility(View.GONE);
            vAt.setDotNum(0, SuspendButtonMaxShowNum);
        } else {
            vAt.setVisibility(View.VISIBLE);
            vAt.setDotNum(num, SuspendButtonMaxShowNum);
        }
    }

    /**
     * Keeps join-confirm messages whose day difference from the current network time is at most 3,
     * as computed by TimeUtls.differentDays. A message 2 days old counts and one 4 days old does
     * not.
     */
    private List<MyMessage> getInvitationRemindList(List<MyMessage> messages) {
        List<MyMessage> atRemindList = new ArrayList<>();
        for (MyMessage myMessage : messages) {
            if (isJoinGroupConfirmMsg(myMessage)) {
                if (TimeUtls.differentDays(new Date(myMessage.getCreatedAtLong()), new Date(NetTimeUtil.currentTimeMillis())) <= 3) {//催办3天内的消息
                    atRemindList.add(myMessage);
                }
            }
        }
        return atRemindList;
    }

    /**
     * A join-confirm message must have the JOIN_CONFIRM type and one of the styles 29, 85 or 90.
     * Any other style of the same type is not counted.
     */
    private boolean isJoinGroupConfirmMsg(MyMessage myMessage) {
        return myMessage.getType() == ChatType.JOIN_CONFIRM.getValue()
                && (myMessage.getStyle() == 29 || myMessage.getStyle() == 85 || myMessage.getStyle() == 90);
    }

    /**
     * Keeps messages that are not sent by the current user, are still unread according to
     * ChatManger, and mention the current user, in the order they arrive.
     */
    private List<MyMessage> getAtRemindList(List<MyMessage> messages) {
        List<MyMessage> atRemindList = new ArrayList<>();
        for (MyMessage myMessage : messages) {
            if (mMeUserID.equals(myMessage.getUserId())) {
                continue;
            }
            //只需要显示未读的群消息
            if (!ChatManger.getInstance().IsUnreadMassage(myMessage)) {
                continue;
            }
            if (myMessage.isAitMe()) {
                atRemindList.add(myMessage);
            }
        }
        return atRemindList;
    }

    /**
     * The owner VIP check runs after the base view setup, once mConversation is available.
     */
    @Override
    public void initView() {
        super.initView();
        checkVip();
    }

    // 这是检查群主的会员状况
    protected void checkVip() {
        addDisposable(Single.create((SingleEmitter<UserVipBean> emitter) -> {
            ParticipantChannelDB groupManager = LocalRepository.getInstance().getGroupManager(mConversation.getChannelId());
            String userId = "";
            if (groupManager != null) {
                userId = groupManager.getUserId();
            } else {
                if (mConversation.getChannel() != null) {
                    userId = mConversation.getChannel().getOwnerId();
                }
            }
            UserVipBean dbUserVip = LocalRepository.getInstance().getUerVip(userId);
            if (dbUserVip == null) {
                dbUserVip = new UserVipBean();
                dbUserVip.setId(userId);
                // endTime -1000 marks a record made up because the database had none. Such a
                // record is not cached, but its id is still used for the server check.
                dbUserVip.setEndTime(-1000);
            }
            emitter.onSuccess(dbUserVip);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(dbBean -> {
            // An empty owner id stops the check before any cache write or request.
            if (StringUtils.isBlank(dbBean.getId())) return;
            if (dbBean.getEndTime() != -1000) {
                CacheFactory.getGroupMemberCache().addVipData(mConversation.getChannelId(), dbBean);// 先默认进去缓存一下
            }
            UserApiFactory.getInstance().checkVip(dbBean.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<UserVipBean>() {
                        @Override
                        protected void onSuccess(UserVipBean data) {
                            // The server reply replaces the cached record when it carries an id.
                            // Otherwise the group's VIP entry is removed, even if a local record
                            // was cached a moment earlier.
                            if (data != null && StringUtils.isNotBlank(data.getId())) {
                                CacheFactory.getGroupMemberCache().addVipData(mConversation.getChannelId(), data);
                            } else {
                                CacheFactory.getGroupMemberCache().removeVipData(mConversation.getChannelId());
                            }
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            super.onFail(errorMsg);
                            ToastUtils.show(errorMsg);
                        }
                    });
        }));
    }

    /// 选择红包
    private void toRedPacketActivity(boolean oneKeySendRedPacket, MUserInfo user) {
        Intent intent = new Intent();
        intent.setClass(mContext, GroupRedPacketActivity.class);
        intent.putExtra("position", oneKeySendRedPacket ? 1 : 0);

        ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
        if (groupInfo == null) return;
        intent.putExtra("groupInfo", groupInfo);

        if (user != null) intent.putExtra("USER_RED", user);
        startActivityWithAnim(intent);
    }


    /**
     * Preset slot 1 for one-key sending. With a saved preset, the dialog shows the amount
     * formatted by DataUtils.divisions and offers to send it or edit it. Without one, it offers to
     * open the editor for slot 1.
     */
    private void oneKeySendRedPacket1() {
        OneKeyRedBean readOneKeyRed = WeTalkCacheUtil.readOneKeyRed(1, mConversation.getChannelId());
        if (readOneKeyRed != null) {
            IOSDialogUtil.showAlert(mActivity,
                    "一键发房",
                    "发送" + DataUtils.divisions(readOneKeyRed.getTotalAmount(), 1) + "元(点我重新编辑)",
                    getString(R.string.cancel),
                    (di, i) -> {
                        // The cancel-side callback opens the preset editor only when its index
                        // argument is 2. For any other index it just closes the dialog.
                        if (i == 2) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, GroupRedPacketActivity.class);
                            intent.putExtra("oneKeySendRedPacket", 1);

                            ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
                            if (groupInfo == null) return;
                            intent.putExtra("groupInfo", groupInfo);

                            startActivityWithAnim(intent);
                        }
                        di.dismiss();
                    },
                    "发送",
                    (di, i) -> {
                        oneKeySendRedPacketHttp(readOneKeyRed);
                        di.dismiss();
                    }, false);
        } else {
            IOSDialogUtil.showAlert(mActivity,
                    "温馨提示",
                    "你还没有设置一键发房1",
                    getString(R.string.cancel),
                    (di, i) -> di.dismiss(),
                    "去设置",
                    (di, i) -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, GroupRedPacketActivity.class);
                        intent.putExtra("oneKeySendRedPacket", 1);

                        ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
                        if (groupInfo == null) return;
                        intent.putExtra("groupInfo", groupInfo);

                        startActivityWithAnim(intent);
                        di.dismiss();
                    }, false);
        }
    }

    /**
     * Same flow as oneKeySendRedPacket1, for preset slot 2. The editor is opened with
     * oneKeySendRedPacket set to 2.
     */
    private void oneKeySendRedPacket2() {
        OneKeyRedBean readOneKeyRed = WeTalkCacheUtil.readOneKeyRed(2, mConversation.getChannelId());
        if (readOneKeyRed != null) {
            IOSDialogUtil.showAlert(mActivity,
                    "一键发房",
                    "发送" + DataUtils.divisions(readOneKeyRed.getTotalAmount(), 1) + "元(点我重新编辑)",
                    getString(R.string.cancel),
                    (di, i) -> {
                        if (i == 2) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, GroupRedPacketActivity.class);
                            intent.putExtra("oneKeySendRedPacket", 2);

                            ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
                            if (groupInfo == null) return;
                            intent.putExtra("groupInfo", groupInfo);

                            startActivityWithAnim(intent);
                        }
                        di.dismiss();
                    },
                    "发送",
                    (di, i) -> {
                        oneKeySendRedPacketHttp(readOneKeyRed);
                        di.dismiss();
                    }, false);
        } else {
            IOSDialogUtil.showAlert(mActivity,
                    "温馨提示",
                    "你还没有设置一键发房2",
                    getString(R.string.cancel),
                    (di, i) -> {
                        di.dismiss();
                    },
                    "去设置",
                    (di, i) -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, GroupRedPacketActivity.class);
                        intent.putExtra("oneKeySendRedPacket", 2);

                        ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
                        if (groupInfo == null) return;
                        intent.putExtra("groupInfo", groupInfo);

                        startActivityWithAnim(intent);
                        di.dismiss();
                    }, false);
        }
    }

    /**
     * Sends a saved preset as a red packet without further input. It refuses with a toast when the
     * STOMP client is missing or not connected. The progress indicator goes into the field so both
     * callbacks can dismiss it.
     */
    private void oneKeySendRedPacketHttp(OneKeyRedBean readOneKeyRed) {// 一键快发的
        if (StompWebSocketManger.getInstance().getStompClient() == null || !StompWebSocketManger.getInstance().getStompClient().isConnected()) {
            ToastUtils.show("网络较差请等待...");
            return;
        }
        progressHUD = ProgressHUD.show(mActivity);
        RedApiFactory.getInstance().sendRedPacket(readOneKeyRed.getChannelId(),
                        readOneKeyRed.getPaymentPwd(),
                        readOneKeyRed.getRedType(),
                        readOneKeyRed.getBlessing(),
                        readOneKeyRed.getTotalPacket(),
                        readOneKeyRed.getTotalAmount(),
                        null)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                    @Override
                    protected void onSuccess(Map<String, Object> map) {
                        if (progressHUD != null) progressHUD.dismiss();
                        ToastUtils.show("发送成功");
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (progressHUD != null) progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Opens a red packet message. It needs cached user info, and without a payment password it
     * offers the setup screen. Packets whose local status is NOT_EXCLUSIVE or REFUNDED go straight
     * to the detail screen. Others are checked on the server: NOT_RECEIVED shows the receive
     * dialog, and any other status is saved into the message and then shown in detail. If the
     * check fails, the detail screen opens anyway.
     */
    @Override
    protected void clickRed(MyMessage message) {
        MUserInfo meInfo = WeTalkCacheUtil.readUserInfo();
        if (meInfo != null) {
            if (meInfo.isPaymentPwdSet()) {
                GiftBean giftBean = message.getGiftBean();
                if (giftBean == null) return;
                // The gift JSON may not hold the channel, so the message's channel id is copied in
                // before the gift is used for requests or passed to the detail screen.
                giftBean.setChannelId(message.getChannelId());
                int aBoolean = giftBean.getIsActiveByDB();
                // 点开红包拉去接口
                if (RedStatus.NOT_EXCLUSIVE.value() == aBoolean || RedStatus.REFUNDED.value() == aBoolean) {
                    toRedPacketDetailActivity(giftBean);
                    return;
                }
                RedApiFactory.getInstance().checkGiftStatus(giftBean.getRedPacket())
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                            @Override
                            protected void onSuccess(CommonResult<Integer> data) {
                                if (data.getData() != null) {
                                    if (data.getData() == RedStatus.NOT_RECEIVED.value()) {
                                        ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
                                        // The last argument is true only when the stored group
                                        // allows admins to take exclusive gifts, with a value of
                                        // 1.
                                        mReceiveRedDialog = new ReceiveRedDialog(mActivity,
                                                false,
                                                message,
                                                groupInfo != null && groupInfo.getIsAdminGetExclusiveGift() == 1);
                                        mReceiveRedDialog.setOnClickListener(new ReceiveRedDialog.OnClickListener() {
                                            @Override
                                            public void onClick(boolean general) {
                                                // 查询红包详情
                                                toRedPacketDetailActivity(giftBean);
                                            }

                                            @Override
                                            public void onOpen() {
                                                // 群管是否禁止群普通成员领取红包
                                                ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(mConversation.getChannelId());
                                                // Receiving is refused first when the group bans
                                                // gifts for all plain members and then when the
                                                // current user is personally barred, both read from
                                                // local records, before any request is made.
                                                if (channelBeanDB != null && channelBeanDB.getIsBanGift() == 1) {
                                                    ToastUtils.show("管理员禁止所有普通成员领取优惠券了");
                                                    return;
                                                }
                                                // 群管是否禁止该成员领取红包
                                                ParticipantChannelDB groupManager = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(mConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                                                if (groupManager != null && groupManager.getDisableReceiveGift() == 1) {
                                                    ToastUtils.show("你被管理员禁止领取优惠券了");
                                                    return;
                                                }

                                                if (mProgressHUD != null) {
                                                    mProgressHUD.show();
                                                } else {
                                                    mProgressHUD = ProgressHUD.show(mActivity);
                                                }
                                                RedApiFactory.getInstance().receiveRed(mConversation.getChannelId(), giftBean.getRedPacket())
                                                        .compose(RxSchedulerUtils::toSimpleSingle)
                                                        .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                                                            @Override
                                                            protected void onSuccess(CommonResult<Integer> data) {
                                                                mProgressHUD.dismiss();
                                                                if (data.getData() != null) {
                                                                    // The status from the server is written into the
                                                                    // gift, saved back into the message JSON and stored,
                                                                    // so the bubble shows the new state after the redraw
                                                                    // and after a reload.
                                                                    giftBean.setIsActive(data.getData());
                                                                    message.setMessage(JSONUtil.toJson(giftBean));
                                                                    LocalRepository.getInstance().saveOneMessage(message, true);
                                                                    mAdapter.notifyDataSetChanged();
                                                                    // 跳去红包详情
                                                                    toRedPacketDetailActivity(giftBean);
                                                                }
                                                            }

                                                            @Override
                                                            protected void onFail(String errorMsg) {
                                                                ToastUtils.show(errorMsg);
                                                                mProgressHUD.dismiss();
                                                            }

                                                        });
                                            }
                                        });
                                        mReceiveRedDialog.show();
                                    } else {
                                        // Non-receivable statuses are saved the same way as after
                                        // a successful receive, so the bubble stops offering the
                                        // open dialog.
                                        giftBean.setIsActive(data.getData());
                                        message.setMessage(JSONUtil.toJson(giftBean));
                                        LocalRepository.getInstance().saveOneMessage(message, true);
                                        mAdapter.notifyDataSetChanged();
                                        toRedPacketDetailActivity(giftBean);
                                    }
                                }
                            }

                            @Override
                            protected void onFail(String errorMsg) {
                                toRedPacketDetailActivity(giftBean);
                            }
                        });
            } else {
                IOSDialogUtil.showAlert(mActivity,
                        "温馨提示",
                        "你还没有设置支付密码，需要去设置后才能使用优惠券功能",
                        getString(R.string.cancel),
                        (di, i) -> di.dismiss(),
                        "去设置",
                        (di, i) -> {
                            AppRouterUtil.toSetPayPwsActivity(mActivity);
                            di.dismiss();
                        }, false);
            }
        }
    }

    /**
     * Opens the packet detail screen with the gift as RED_MSG. It returns without opening when the
     * group is missing from the local repository, although the group info itself is not passed on.
     */
    private void toRedPacketDetailActivity(GiftBean red) {
        Intent intent = new Intent();
        intent.setClass(mContext, RedPacketDetailActivity.class);
        ChannelBean groupInfo = GroupRepository.getInstance().queryGroupById(mConversation.getChannelId());
        if (groupInfo == null) return;
        intent.putExtra("RED_MSG", red);
        startActivityWithAnim(intent);
    }
}
