/*
 * Runs the one-to-one chat screen on top of BaseChatFragment, and adds friend-status checks, a vip
 * badge, an online-status label and extra menu items for coupons, calls and transfers. loadData
 * asks the server whether the target is a friend; on success it refreshes the cached profile, and
 * on a 1000404 error it deletes the contact and the channel's local data and closes the screen.
 * Network calls are composed with RxSchedulerUtils.toSimpleSingle and answered through
 * ResponseSubscriber, and several callbacks check that the activity is still alive before touching
 * views. Gift and sk taps ask the server for the current status, write the updated bean back as
 * the message JSON through LocalRepository, and refresh mAdapter. The gift receive flow, the sk
 * check and recharge all share mProgressHUD, and RxBus events keep this screen and other screens
 * in step when a friend is added or removed.
 */
package rendatro.cn.ui.fragment.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.model.SkStatus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.SkBean;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendAddEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.PayManager;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.WechatResponse;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.cache.user.UserCache;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.presenter.ChatPresenter;
import rendatro.cn.ui.activity.ComplaintActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.SingleRedPacketActivity;
import rendatro.cn.ui.activity.red.RedPacketDetailActivity;
import rendatro.cn.ui.activity.red.TransferActivity;
import rendatro.cn.ui.dialog.ReceiveRedDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Depends on fields inherited from BaseChatFragment, chiefly mConversation, mImInput,
 * mFlAddFriend, tvMsr, tvFriend, ivVip and mAdapter. Most paths dereference mConversation without
 * a null check, so it must be set before these overrides run, or they throw a
 * NullPointerException.
 */
public class ChatFragment extends BaseChatFragment {

    /**
     * Holds the receive dialog built in clickRed. Each tap that finds a NOT_RECEIVED gift creates
     * a new dialog and replaces this reference.
     */
    private ReceiveRedDialog mReceiveRedDialog;
    /**
     * Loading indicator shared by three flows. clickRed reuses an existing instance and only
     * creates one if the field is null. The receiver path of clickSk and recharge always create a
     * new one, which overwrites the reference.
     */
    private KProgressHUD mProgressHUD;

    /**
     * The presenter gets this fragment as its view. initView later sets the presenter's robot flag
     * from the conversation.
     */
    @Override
    public ChatPresenter setPresenter() {
        return new ChatPresenter(this);
    }

    /**
     * Navigation waits on checkRecordVoice. Only a true result goes on to skipSetting2; a false
     * result leaves the user on this screen.
     */
    @Override
    public void skipSetting() {

        mImInput.checkRecordVoice(isBack -> {
            if (isBack) {
                skipSetting2();
            }
        });
    }

    /**
     * Has two outcomes. For a customer-service target it offers a complaint instead of a profile
     * page and returns early. For anyone else it opens NewFriendInfoActivity with a from_label
     * that says how the contact was added.
     */
    public void skipSetting2() {
        if (WeTalkCacheUtil.isCustomer(mConversation.getTargetUserId())) {
            IOSDialogUtil.showAlert(mActivity, "投诉客服", "你确定客服有违规行为吗？",
                    getString(R.string.cancel),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    "投诉",
                    (dialog, which) -> {
                        // The complaint intent carries the personal complaint type, the channel id
                        // (empty when there is no conversation) and the target's public user.
                        ToastUtils.show(getString(R.string.complaint_friend));
                        Intent complaintIntent = new Intent();
                        complaintIntent.setClass(mContext, ComplaintActivity.class);

                        String channelId = (mConversation != null ? mConversation.getChannelId() : "");
                        complaintIntent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_PERSONAL);
                        complaintIntent.putExtra("complaint_channel", channelId);
                        complaintIntent.putExtra("complaint_user", mConversation.getPublicUser());

                        startActivityWithAnim(complaintIntent);
                        dialog.dismiss();
                    }, false);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, NewFriendInfoActivity.class);
        intent.putExtra("intentFrom", "ChatActivity");
        // A sourceFrom that is already set is passed through unchanged. Only when it is blank is
        // it derived from the contact, and the result is then stored in the field, so later taps
        // reuse it and skip the switch.
        if (StringUtils.isNotBlank(sourceFrom)) {
            intent.putExtra("from_label", sourceFrom);
        } else {
            // Without a public user or a contact dto there is no addedFrom code to read, so the
            // label falls back to GROUP.
            if (mConversation.getPublicUser() == null || mConversation.getPublicUser().getChatContactDto() == null) {
                sourceFrom = "GROUP";
            } else {
                // Maps the contact's addedFrom code to a label: for example 32 gives QR_CODE, 31
                // gives USERNAME and 33 gives GROUP. Any code not listed here also yields GROUP,
                // so the extra is never left without a label.
                switch (mConversation.getPublicUser().getChatContactDto().getAddedFrom()) {
                    case 37:
                        sourceFrom = "BC_ID";
                        break;
                    case 34:
                        sourceFrom = "PHONE";
                        break;
                    case 33:
                        sourceFrom = "GROUP";
                        break;
                    case 32:
                        sourceFrom = "QR_CODE";
                        break;
                    case 35:
                        sourceFrom = "NEARBY";
                        break;
                    case 31:
                        sourceFrom = "USERNAME";
                        break;
                    default:
                        sourceFrom = "GROUP";
                        break;
                }
            }
            intent.putExtra("from_label", sourceFrom);
        }
        // Passes the public user as-is. In the GROUP fallback reached through a null public user,
        // this extra is null.
        intent.putExtra("UserInfo", mConversation.getPublicUser());
        startActivityWithAnim(intent);
    }

    @Override
    public void initView() {
        // Seeds the online label from the locally stored online record before the base view setup
        // runs. With no stored record the label is hidden until a later status update arrives.
        OnlineBeanDB onlineBeanDB = LocalRepository.getInstance().getOnlineBeanByUserId(mConversation.getTargetUserId());
        if (null != onlineBeanDB) {
            OnlineBean onlineBean = ObjUtil.convert(onlineBeanDB);
            changeOnlineStatus(onlineBean);
        } else {
            mTv_skip_setting.setVisibility(View.GONE);
        }
        super.initView();
        // Sets the robot flag on the presenter only after super.initView, using
        // IdentityRecognitionUtils on this conversation.
        presenter.setRobot(IdentityRecognitionUtils.isChatRobot(mConversation));
    }

    @Override
    public void loadData() {
        // Customer-service targets skip the friend check, and all three friend views are hidden.
        // For other targets the views also start hidden and become visible only once isFriend
        // answers, so nothing flickers into a wrong state while the request is in flight.
        super.loadData();
        if (!WeTalkCacheUtil.isCustomer(mConversation.getTargetUserId())) {
            mFlAddFriend.setVisibility(View.GONE);
            tvMsr.setVisibility(View.GONE);
            tvFriend.setVisibility(View.GONE);
            // Chains two requests: isFriend first, then checkUserChange inside its success
            // callback. So the profile is refreshed only when the friendship check succeeds; a
            // failed check skips the refresh entirely.
            ContactApiFactory.getInstance().isFriend(mConversation.getTargetUserId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<MUserInfo>() {
                        @Override
                        protected void onSuccess(MUserInfo info) {
                            // The response can arrive after the screen has finished or before the
                            // views exist, so it returns early rather than touching a dead view.
                            if (mActivity == null || mActivity.isFinishing() || mFlAddFriend == null)
                                return;

                            // For a friend, only tvFriend shows. For a non-friend, the add-friend
                            // button and tvMsr show instead, and isFromContact becomes true.
                            if (info.isFriend()) {
                                mFlAddFriend.setVisibility(View.GONE);
                                tvMsr.setVisibility(View.GONE);
                                tvFriend.setVisibility(View.VISIBLE);
                            } else {
                                isFromContact = true;
                                mFlAddFriend.setVisibility(View.VISIBLE);
                                tvMsr.setVisibility(View.VISIBLE);
                                tvFriend.setVisibility(View.GONE);
                            }

                            // Keeps the in-memory public user's friend flag in step with the
                            // server, so later screens opened from this chat see the current
                            // state.
                            if (mConversation != null && mConversation.getPublicUser() != null) {
                                mConversation.getPublicUser().setFriend(info.isFriend());
                            }

                            UserApiFactory.getInstance().checkUserChange(mConversation.getTargetUserId())
                                    .compose(RxSchedulerUtils::toSimpleSingle)
                                    .subscribe(new ResponseSubscriber<MUserInfo>() {
                                        @Override
                                        protected void onSuccess(MUserInfo newInfo) {
                                            // This check covers only the activity and not the
                                            // views, unlike the outer callback, because only
                                            // fields and the window are touched here.
                                            if (mActivity == null || mActivity.isFinishing()) {
                                                return;
                                            }
                                            // Copies the friend flag from the first response into
                                            // the refreshed profile, so the copy saved to the
                                            // database below keeps the friendship state.
                                            newInfo.setFriend(info.isFriend());
                                            // Only the voice-call, screenshot and add-friend
                                            // settings, plus a non-null channel list, are copied
                                            // into the conversation's user. The other fields of
                                            // newInfo reach only the local database.
                                            if (mConversation.getPublicUser() != null) {
                                                mConversation.getPublicUser().setIsAcceptVoiceCalls(newInfo.getIsAcceptVoiceCalls());
                                                mConversation.getPublicUser().setIsPrivateChatCannotTakeScreenshots(newInfo.getIsPrivateChatCannotTakeScreenshots());
                                                mConversation.getPublicUser().setIsCanAddFriends(newInfo.getIsCanAddFriends());
                                                if (newInfo.getChatChannelDtoList() != null) {
                                                    mConversation.getPublicUser().setChatChannelDtoList(newInfo.getChatChannelDtoList());
                                                }

                                                // A value of 1 adds FLAG_SECURE to this window,
                                                // which blocks screenshots and screen recording of
                                                // the chat. This class has no call that clears the
                                                // flag again.
                                                if (newInfo.getIsPrivateChatCannotTakeScreenshots() == 1) {
                                                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                                }
                                            }
                                            // The refreshed profile is saved locally even when the
                                            // conversation has no public user.
                                            LocalRepository.getInstance().saveMUserInfoDB(ObjUtil.convert(newInfo));
                                        }

                                        // Errors and failures of the profile refresh are
                                        // swallowed, so the chat keeps the data it already has.
                                        @Override
                                        public void onError(Throwable t) {
                                        }

                                        @Override
                                        protected void onFail(String message) {
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable t) {
                            // The error message is parsed as JSON into HttpCodeResult. Only code
                            // 1000404 is treated as the other account having been deleted; any
                            // other error, or a message that does not parse, goes to the default
                            // handling below.
                            HttpCodeResult codeResult = JSONUtil.toBean(t.getMessage(), HttpCodeResult.class);
                            if (codeResult != null && ErrorCode.ERROR_CODE_1000404.equals(codeResult.getCode())) {
                                mFlAddFriend.setVisibility(View.GONE);
                                tvMsr.setVisibility(View.GONE);
                                tvFriend.setVisibility(View.GONE);
                                ToastUtils.show("对方已经注销账号");


                                // The cleanup chain runs in order. It deletes the contact, then in
                                // flatMap deletes every stored message and the chat files of this
                                // channel, and on success notifies other screens and closes this
                                // one. If the contact deletion fails, the local messages are kept.
                                ContactRepository.getInstance().deleteContact(mConversation.getChannelId(), mConversation.getTargetUserId())
                                        //删除本地会话
                                        .flatMap(map -> {
                                            LocalRepository.getInstance().deleteAllMessageDBByChannelId(mConversation.getChannelId());
                                            FileUtil.deleteChatFileByChannelId(mConversation.getChannelId());
                                            return RxSchedulerUtils.createData(map);
                                        })
                                        .compose(RxSchedulerUtils::toSimpleSingle)
                                        .subscribe(new ResponseSubscriber<Map>() {
                                            @Override
                                            protected void onSuccess(Map result) {
                                                // Posted with a null payload. The FriendDeleteEvent
                                                // listener in initListener takes a null user as this
                                                // chat's user.
                                                RxBus.getInstance().post(new FriendDeleteEvent(null));
                                                //刷新会话页 删除会话
                                                ConversationEvent conversationEvent = new ConversationEvent(new BCConversation());
                                                // isDelete together with deletedChannelIds asks the
                                                // conversation listeners to remove this channel. The
                                                // BCConversation passed in carries no data of its
                                                // own.
                                                conversationEvent.isDelete = true;
                                                conversationEvent.deletedChannelIds = new ArrayList<>();
                                                conversationEvent.deletedChannelIds.add(mConversation.getChannelId());
                                                RxBus.getInstance().post(conversationEvent);
                                                // Closes the chat last, after both events are
                                                // posted, so listeners hear about the removal even
                                                // though this screen goes away.
                                                finishActivityWithAnim();
                                            }

                                            @Override
                                            protected void onFail(String message) {
                                            }
                                        });
                            } else {
                                // Every other error falls back to ResponseSubscriber's default
                                // handling.
                                super.onError(t);
                            }
                        }


                        @Override
                        protected void onFail(String message) {
                        }
                    });

            // checkVip is called right after the friend request is started, not after it
            // completes, so the two requests run concurrently.
            checkVip();
        } else {
            checkVip();
            mFlAddFriend.setVisibility(View.GONE);
            tvMsr.setVisibility(View.GONE);
            tvFriend.setVisibility(View.GONE);
        }

        // Runs whatever the branch. If the local contact still has a pending notify flag,
        // updateContactState clears it on the server and then locally.
        ContactDBBean contactDB = LocalRepository.getInstance().getContactByFriendId(mConversation.getTargetUserId());
        if (null != contactDB) {
            ContentBean contentBean = ObjUtil.convert(contactDB);
            if (contentBean.isContactNotify()) {
                updateContactState(contentBean, contentBean.getTargetUserId());
            }
        }
    }

    /**
     * 检查用户是否是vip
     */
    protected void checkVip() {
        // Reads the cached vip record inside a Single. If nothing is cached, it builds a
        // placeholder with the target id and endTime -1000, so the chain still reaches the server
        // check below.
        addDisposable(Single.create((SingleOnSubscribe<UserVipBean>) emitter -> {
            UserVipBean userVip = LocalRepository.getInstance().getUerVip(mConversation.getTargetUserId());
            if (userVip == null) {
                // -1000 marks a user with no locally cached vip record
                userVip = new UserVipBean();
                userVip.setId(mConversation.getTargetUserId());
                userVip.setEndTime(-1000L);
            }
            emitter.onSuccess(userVip);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(vip -> {
                    // ivVip can be null when the view is torn down, and the Single completes
                    // asynchronously, so both the view and the activity are checked.
                    if (ivVip == null || mActivity.isFinishing())
                        return;

                    // A real cached record can show the badge at once; the -1000 placeholder never
                    // does. When hyType is above 0 the badge text gets that number appended, for
                    // example hyType 3 gives the prefix followed by 3.
                    if (vip.getEndTime() != -1000 && UserCache.getInstance().isVipByUserId(vip)) {
                        ivVip.setVisibility(View.VISIBLE);
                        if (vip.getHyType() > 0) {
                            ivVip.setText("靓v" + vip.getHyType());
                        }
                    }

                    // The server answer then overrides the cached display. A null record or blank
                    // id hides the badge, a record that UserCache.isVipByUserId accepts shows it,
                    // and any other record hides it.
                    UserApiFactory.getInstance().checkVip(vip.getId())
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<UserVipBean>() {
                                @Override
                                protected void onSuccess(UserVipBean userVipBean) {
                                    if (ivVip == null || mActivity.isFinishing())
                                        return;

                                    if (userVipBean == null || !StringUtils.isNotBlank(userVipBean.getId())) {
                                        ivVip.setVisibility(View.GONE);
                                    } else if (UserCache.getInstance().isVipByUserId(userVipBean)) {
                                        ivVip.setVisibility(View.VISIBLE);
                                        if (userVipBean.getHyType() > 0) {
                                            ivVip.setText("靓v" + userVipBean.getHyType());
                                        }
                                    } else {
                                        ivVip.setVisibility(View.GONE);
                                    }
                                }

                                // On failure the message is shown as a toast, and the badge keeps
                                // whatever the cached step set.
                                @Override
                                protected void onFail(String message) {
                                    super.onFail(message);
                                    ToastUtils.show(message);
                                }
                            });
                }));
    }

    /**
     * Clears the notify flag on the server first. Only after that succeeds does flatMap write the
     * bean back to the contact table with notify false, and the success callback then posts a
     * ContactEvent with isRequestRefresh false. A server failure leaves the local flag set, so the
     * next loadData tries again.
     */
    private void updateContactState(ContentBean contentBean, String id) {
        ContactApiFactory.getInstance().clearContactNotify(id).flatMap((Function<Map, ObservableSource<Map>>) map -> {
            contentBean.setContactNotify(false);
            ContactDBBean bean = ObjUtil.convert(contentBean);
            List<ContactDBBean> contactDBBeans = new ArrayList<>();
            contactDBBeans.add(bean);
            // saveOrUpdate takes a list, so the single converted bean is wrapped in one.
            ContactRepository.getInstance().saveOrUpdate(contactDBBeans);
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map result) {
                ContactEvent event = new ContactEvent();
                event.isRequestRefresh = false;
                RxBus.getInstance().post(event);
            }

            @Override
            protected void onFail(String message) {
            }
        });
    }


    @Override
    public void initListener() {
        // The base listeners are registered first; the two subscriptions below are added through
        // addDisposable, so they are released together with the fragment's other disposables.
        super.initListener();

        // On a FriendDeleteEvent for this chat's user (or with a null user), this chat switches
        // to the non-friend state and shows the add-friend views.
        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Matching compares event.user.getId() with the target id, so a non-null event
                    // user must have a non-null id.
                    if (mConversation != null && mConversation.getPublicUser() != null
                            && (event.user == null || event.user.getId().equals(mConversation.getTargetUserId()))) {
                        MUserInfo user = mConversation.getPublicUser();
                        user.setFriend(false);

                        // Clears the revise flag and the stored target name on the contact dto, so
                        // the remark no longer feeds into the title that is recomputed below.
                        ChatContactDto contactDto = user.getChatContactDto();
                        if (contactDto != null) {
                            //重置备注
                            contactDto.setReviseFlag(false);
                            contactDto.setTargetUserName("");
                        }

                        // The title and avatar are refreshed only in non-group chats. A blank
                        // photo id keeps the current image rather than clearing it.
                        if (!mIsGroup) {
                            mConversation.setTitle(user.getDisplayName(mConversation.getChannelId()));
                            if (StringUtils.isNotBlank(user.getPhotoFileId())) {
                                mConversation.setImageId(user.getPhotoFileId());
                            }
                            updateFriendInfo();
                        }
                        // Ends in the same view state as the non-friend branch of loadData, and
                        // sets isFromContact true.
                        isFromContact = true;
                        mFlAddFriend.setVisibility(View.VISIBLE);
                        tvMsr.setVisibility(View.VISIBLE);
                        tvFriend.setVisibility(View.GONE);
                    }


                }));
        // FriendAddEvent is not filtered by user, so any friend-add event switches this screen to
        // the friend state, whoever was added.
        addDisposable(RxBus.getInstance().toObservable(FriendAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mFlAddFriend.setVisibility(View.GONE);
                    tvMsr.setVisibility(View.GONE);
                    tvFriend.setVisibility(View.VISIBLE);
                }));


    }

    @Override
    public void initMsgAdapter() {
        super.initMsgAdapter();
        // Turns off left-swipe-to-reply scrolling in robot chats and leaves it on for all other
        // chats.
        mImChatList.setCanLeftReplyScroll(!IdentityRecognitionUtils.isChatRobot(mConversation));
    }

    @Override
    protected void onInitExtendItemBeFor() {

        // The coupon item is registered before the base class registers its own items. A tap
        // requires a cached user and does nothing when none is cached.
        mImInput.registerExtendMenuItem("优惠券", R.drawable.talking_btn_redenv, 1, (id, view) -> {
            MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
            if (userInfo != null) {
                if (userInfo.isPaymentPwdSet()) {
                    toRedPacketActivity();
                } else {
                    // Without a payment password, the user is offered a dialog that leads to the
                    // set-password screen instead of the coupon flow.
                    IOSDialogUtil.showAlert(mActivity, "温馨提示", "你还没有设置支付密码，需要去设置后才能使用优惠券功能", getString(R.string.cancel),
                            (dialog, which) -> {
                                dialog.dismiss();
                            },
                            "去设置",
                            (dialog, which) -> {
                                AppRouterUtil.toSetPayPwsActivity(mActivity);
                                dialog.dismiss();
                            }, false);
                }
            }
        });

        super.onInitExtendItemBeFor();
    }

    @Override
    protected void onInitExtendItem() {
        // The video item exists only when AppManager.isSupportVideoChat is true. If a call session
        // is already open, the tap is refused with a toast that says whether the open call is
        // video or audio.
        if (AppManager.isSupportVideoChat()) {
            mImInput.registerExtendMenuItem(getResources().getString(R.string.video), R.drawable.icon_chats_video, 1, (id, v) -> {
                if (CallManager.getInstance().getSession() != null) {
                    if (CallManager.getInstance().isVideo()) {
                        ToastUtils.show(mActivity.getResources().getString(R.string.calling_video_disable));
                    } else {
                        ToastUtils.show(mActivity.getResources().getString(R.string.calling_audio_disable));
                    }
                    return;
                }

                // The sheet lists video call first and voice call second. openVideoCallActivity
                // receives the chosen id and picks the call type from it.
                List<String> mList = new ArrayList<>();
                mList.add(getResources().getString(R.string.chat_msg_vcalls));
                mList.add(getResources().getString(R.string.chat_msg_calls));
                SheetDialogUtil.showTextTitleAlert(mActivity,
                        null,
                        mList,
                        getResources().getString(R.string.cancel),
                        id1 -> openVideoCallActivity(id1),
                        DialogInterface::dismiss);


            });
        }
        // The base items are registered between the video item and the transfer item.
        super.onInitExtendItem();
        // The transfer item passes the target user and channel to TransferActivity, opened for a
        // result with request code 1003.
        mImInput.registerExtendMenuItem("打赏", R.drawable.icon_transfer, 1, (id, v) -> {
            Intent intent = new Intent(mActivity, TransferActivity.class);
            intent.putExtra("TargetUserId", mConversation.getTargetUserId());
            intent.putExtra("ChannelId", mConversation.getChannelId());
            OnActivityForResultUtils.startActivityForResult(mActivity, 1003, intent, new SimpleOnActivityForResultCallback() {
                @Override
                public void success(Integer integer, Intent data) {
                    if (integer == Activity.RESULT_OK) {
                        String money = data.getStringExtra("Money");
                    }
                }

                @Override
                public void cancel(Intent data) {
                }
            });
        });
    }

    @Override
    protected void changeOnlineStatus(OnlineBean onlineBean) {
        // Ignored once the activity is finishing or before the label exists, since status updates
        // can arrive late.
        if (mActivity.isFinishing() || mTv_skip_setting == null)
            return;

        // An offline user gets a last-online text built by TimeSwitchUtils from the stored last
        // online time and NetTimeUtil's current time. An online user gets a fixed text. Both
        // branches make the label visible again after initView may have hidden it.
        if (!onlineBean.isOnline()) {
            mTv_skip_setting.setVisibility(View.VISIBLE);
            String onlineStr = TimeSwitchUtils.getOnlineString(onlineBean.getLastOnlineTime(), NetTimeUtil.currentTimeMillis());
            mTv_skip_setting.setText(onlineStr);
        } else {
            mTv_skip_setting.setVisibility(View.VISIBLE);
            mTv_skip_setting.setText("在线");
        }
    }

    @Override
    protected void clickRed(MyMessage message) {
        // Like the coupon menu item, this needs a cached user and asks for a payment password
        // before any gift can be opened.
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            if (userInfo.isPaymentPwdSet()) {
                GiftBean giftBean = message.getGiftBean();
                // Local states NOT_EXCLUSIVE and REFUNDED go straight to the details screen
                // without a server call. Every other state is first checked with checkGiftStatus.
                int isAvalibleByDB = giftBean.getIsActiveByDB();
                if (RedStatus.NOT_EXCLUSIVE.value() == isAvalibleByDB || RedStatus.REFUNDED.value() == isAvalibleByDB) {
                    //不用领取就可以进入详情
                    toRedPacketDetailActivity(giftBean);
                } else {
                    RedApiFactory.getInstance().checkGiftStatus(giftBean.getRedPacket())
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                                @Override
                                protected void onSuccess(CommonResult<Integer> commonResult) {
                                    // A null status does nothing. NOT_RECEIVED opens the receive
                                    // dialog. Any other status is written into the gift bean,
                                    // saved as the message JSON and shown in details.
                                    if (commonResult.getData() != null) {
                                        if (commonResult.getData() == RedStatus.NOT_RECEIVED.value()) {
                                            //红包未领取
                                            mReceiveRedDialog = new ReceiveRedDialog(mActivity, true, message, true);
                                            mReceiveRedDialog.setOnClickListener(new ReceiveRedDialog.OnClickListener() {
                                                @Override
                                                public void onClick(boolean success) {
                                                    // The dialog's click callback always leads to
                                                    // details, whatever success reports.
                                                    toRedPacketDetailActivity(giftBean);
                                                }

                                                @Override
                                                public void onOpen() {

                                                    // Before receiving, two local bans are checked in
                                                    // order: a channel-wide gift ban on the gift's
                                                    // channel, then a ban on this user in that channel.
                                                    // Either one stops the flow with a toast and no
                                                    // request.
                                                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(giftBean.getChannelId());
                                                    if (channelBeanDB != null && channelBeanDB.getIsBanGift() == 1) {
                                                        ToastUtils.show("管理员禁止所有普通成员领取优惠券了");
                                                        return;
                                                    }

                                                    ParticipantChannelDB userByChannelIdAndUserId = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(giftBean.getChannelId(), WeTalkCacheUtil.readPersonID());
                                                    if (userByChannelIdAndUserId != null && userByChannelIdAndUserId.getDisableReceiveGift() == 1) {
                                                        ToastUtils.show("你被管理员禁止领取优惠券了");
                                                        return;
                                                    }


                                                    // Reuses the shared indicator if it was ever
                                                    // created. clickSk and recharge may have replaced it
                                                    // with a newer instance.
                                                    if (mProgressHUD != null) {
                                                        mProgressHUD.show();
                                                    } else {
                                                        mProgressHUD = ProgressHUD.show(mActivity);
                                                    }
                                                    // Sends the gift's channel id, this screen's
                                                    // mChannelId and the packet id. A non-null result
                                                    // becomes the new isActive value, is saved as the
                                                    // message JSON, refreshes the list and opens
                                                    // details; a null result only hides the indicator.
                                                    RedApiFactory.getInstance().receivePrivateRed(giftBean.getChannelId(), mChannelId, giftBean.getRedPacket())
                                                            .compose(RxSchedulerUtils::toSimpleSingle)
                                                            .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                                                                @Override
                                                                protected void onSuccess(CommonResult<Integer> commonResult) {
                                                                    mProgressHUD.dismiss();
                                                                    if (commonResult.getData() != null) {
                                                                        giftBean.setIsActive(commonResult.getData());
                                                                        message.setMessage(JSONUtil.toJson(giftBean));
                                                                        LocalRepository.getInstance().saveOneMessage(message, true);
                                                                        mAdapter.notifyDataSetChanged();
                                                                        toRedPacketDetailActivity(giftBean);
                                                                    }
                                                                }

                                                                @Override
                                                                protected void onFail(String message) {
                                                                    ToastUtils.show(message);
                                                                    mProgressHUD.dismiss();
                                                                }
                                                            });
                                                }
                                            });
                                            mReceiveRedDialog.show();
                                        } else {
                                            //这个红包不是定向抢红包或已经领取了  可以进入详情
                                            giftBean.setIsActive(commonResult.getData());
                                            message.setMessage(JSONUtil.toJson(giftBean));
                                            LocalRepository.getInstance().saveOneMessage(message, true);
                                            mAdapter.notifyDataSetChanged();
                                            toRedPacketDetailActivity(giftBean);
                                        }
                                    }
                                }

                                // If the status check fails, the details screen opens anyway,
                                // using the locally known gift.
                                @Override
                                protected void onFail(String message) {
                                    toRedPacketDetailActivity(giftBean);
                                }
                            });
                }
            } else {
                IOSDialogUtil.showAlert(mActivity, "温馨提示", "你还没有设置支付密码，需要去设置后才能使用优惠券功能", getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        "去设置",
                        (dialog, which) -> {
                            AppRouterUtil.toSetPayPwsActivity(mActivity);
                            dialog.dismiss();
                        }, false);
            }
        }
    }

    /**
     * Builds the list of channels shared with the target inside a Single. It uses the user's
     * chatChannelDtoList when that list is non-empty, otherwise it looks up each id from
     * GroupInfoUtil.getCommonGroupList in the local channel table.
     */
    private void toRedPacketActivity() {
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) emiter -> {
            List<BCConversation> list = new ArrayList<>();
            MUserInfo userInfo = mConversation.getPublicUser();
            if (userInfo.getChatChannelDtoList() != null && userInfo.getChatChannelDtoList().size() > 0) {
                for (ChannelBean channelBean : userInfo.getChatChannelDtoList()) {
                    BCConversation conversation = new BCConversation();
                    conversation.setTitle(channelBean.getName());
                    conversation.setImageUrl(GetFileUrlUtil.getFileUrl(userInfo.getPhotoFileId()));
                    conversation.setImageId(GetFileUrlUtil.getFileUrl(userInfo.getPhotoFileId()));

                    conversation.setChannelId(channelBean.getId());
                    conversation.setChannel(channelBean);
                    conversation.setPublicUser(userInfo);
                    conversation.setUserId(WeTalkCacheUtil.readPersonID());
                    list.add(conversation);
                }
            } else {
                List<String> groupList = GroupInfoUtil.getCommonGroupList(userInfo.getId());
                for (String channelId : groupList) {
                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(channelId);
                    ChannelBean channelBean = ObjUtil.convert(channelBeanDB);
                    BCConversation bcConversation = new BCConversation();
                    bcConversation.setChannel(channelBean);
                    bcConversation.setChannelId(channelBean.getId());
                    bcConversation.setStatus(channelBean.getStatus());
                    bcConversation.setType(channelBean.getType());
                    bcConversation.setTitle(channelBean.getName());
                    bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                    list.add(bcConversation);
                }
            }

            emiter.onSuccess(list);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(list -> {
                    // Only the size of the list is used. An empty list shows a toast that there is
                    // no common group; otherwise SingleRedPacketActivity receives this
                    // conversation, not the list, as ChannelInfo.
                    if (list.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SingleRedPacketActivity.class);
                        // A conversation without a channel ends the tap with nothing opened, even
                        // when common groups exist.
                        if (mConversation.getChannel() == null)
                            return;

                        intent.putExtra("ChannelInfo", mConversation);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("你们没有共同群里不能发送优惠券");
                    }
                }, Throwable::printStackTrace));
    }

    private void toRedPacketDetailActivity(GiftBean giftBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, RedPacketDetailActivity.class);
        // Opens the details only when the gift's channel is a group known to GroupRepository;
        // otherwise it returns without any message.
        if (GroupRepository.getInstance().queryGroupById(giftBean.getChannelId()) == null)
            return;

        intent.putExtra("RED_MSG", giftBean);
        startActivityWithAnim(intent);
    }

    @Override
    protected void clickSk(MyMessage message) {
        // Receiver and sender paths differ. The receiver can pay for an unpaid item through
        // recharge. The sender can only learn the status: a toast while it is unpaid, or a local
        // update to PAYED once the server reports it paid.
        SkBean giftBean = message.getSkBean();
        // The initial 0 is replaced in both branches before it is read.
        int isActive = 0;
        // A receiver whose local state is already PAYED gets a toast and no request is made.
        if (!message.isSender()) {
            isActive = giftBean.getIsActive();
            if (SkStatus.PAYED.value() == isActive) {
                ToastUtils.show("你已支付");
                return;
            }

            mProgressHUD = ProgressHUD.show(mActivity);
            RedApiFactory.getInstance()
                    .checkSkStatus(message.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                        @Override
                        protected void onSuccess(CommonResult<Integer> Result) {
                            // getData returns an Integer, and comparing it with an int value
                            // unboxes it, so the status is compared by value. A non-null, unpaid
                            // status asks for confirmation, and confirming starts recharge.
                            if (Result.getData() != null && Result.getData() != SkStatus.PAYED.value()) {
                                mProgressHUD.dismiss();
                                IOSDialogUtil.showAlert(mActivity, "温馨提示", "你确定购买这个宝贝吗？", getString(R.string.cancel),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                        },
                                        "去支付",
                                        (dialog, which) -> {
                                            recharge(message, giftBean);
                                            dialog.dismiss();
                                        }, false);
                            } else if (Result.getData() != null) {
                                mProgressHUD.dismiss();
                                giftBean.setIsActive(SkStatus.PAYED.value());
                                message.setMessage(JSONUtil.toJson(giftBean));
                                LocalRepository.getInstance().saveOneMessage(message, false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mProgressHUD.dismiss();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            ToastUtils.show(message);
                            mProgressHUD.dismiss();
                        }
                    });
        } else {
            // A sender whose local state is already PAYED gets a toast and no request is made.
            isActive = giftBean.getIsActive();
            if (SkStatus.PAYED.value() == isActive) {
                ToastUtils.show("对方已经支付");
                return;
            }

            // No indicator is shown on the sender path, so each dismiss below checks for null,
            // since an earlier flow may or may not have created one.
            RedApiFactory.getInstance()
                    .checkSkStatus(message.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                        @Override
                        protected void onSuccess(CommonResult<Integer> Result) {
                            if (Result.getData() != null && Result.getData() != SkStatus.PAYED.value()) {
                                ToastUtils.show("等待对方支付");
                            } else if (Result.getData() != null) {
                                if (mProgressHUD != null)
                                    mProgressHUD.dismiss();
                                giftBean.setIsActive(SkStatus.PAYED.value());
                                message.setMessage(JSONUtil.toJson(giftBean));
                                LocalRepository.getInstance().saveOneMessage(message, false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (mProgressHUD != null)
                                    mProgressHUD.dismiss();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            ToastUtils.show(message);
                            if (mProgressHUD != null)
                                mProgressHUD.dismiss();
                        }
                    });
        }
    }


    /**
     * Selects the payment route in recharge. 1 takes the alipay branch and 2 the wxPay branch; any
     * other value starts no payment but still registers the result listener.
     */
    int payType = 1;

    /**
     * Creates a payment order with the sk total amount, payType, the sk's source user and the
     * message id. A non-blank data string in the reply is the payment payload; a blank one shows a
     * failure toast.
     */
    public void recharge(MyMessage message, SkBean payBean) {
        mProgressHUD = ProgressHUD.show(mActivity);
        WalletApiFactory.getInstance()
                .rechargeWalletSk(payBean.getTotalAmount(), payType, payBean.getSourceUserId(), message.getMsgId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                    @Override
                    protected void onSuccess(CommonResult<String> stringCommonResult) {
                        if (mProgressHUD != null)
                            mProgressHUD.dismiss();

                        if (stringCommonResult != null && StringUtils.isNotBlank(stringCommonResult.getData())) {
                            PayMoneyResponse response = new PayMoneyResponse();
                            if (payType == 2) {
                                // For payType 2 the payload is JSON parsed into WechatResponse
                                // before it is handed to PayManager. For payType 1 the raw string
                                // is passed on unchanged.
                                response.setWechat(JSONUtil.toBean(stringCommonResult.getData(), WechatResponse.class));
                                PayManager.getInstance(mActivity).wxPay(response.getWechat());
                            } else if (payType == 1) {
                                response.setAlipay(stringCommonResult.getData());
                                PayManager.getInstance(mActivity).alipay(response.getAlipay());
                            }
                            // The result listener is set on the PayManager instance for this
                            // activity after the payment call has been started. On success the sk
                            // bean is marked PAYED and saved, the same local update clickSk makes
                            // when the server reports the item as paid.
                            PayManager.getInstance(mActivity).setWeChatResultListener(new PayManager.PayResultListener() {
                                @Override
                                public void onResp(boolean isSucceed) {
                                    if (isSucceed) {
                                        ToastUtils.show("支付成功");
                                        payBean.setIsActive(SkStatus.PAYED.value());
                                        message.setMessage(JSONUtil.toJson(payBean));
                                        LocalRepository.getInstance().saveOneMessage(message, false);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show("支付失败");
                                    }
                                }

                                @Override
                                public void onNoWXAppInstalled() {

                                }
                            });
                        } else {
                            ToastUtils.show("支付接口请求失败");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // After the default failure handling, the message is shown as a toast and
                        // the indicator is hidden if one exists.
                        super.onFail(message);
                        ToastUtils.show(message);
                        if (mProgressHUD != null)
                            mProgressHUD.dismiss();
                    }
                });
    }

}
