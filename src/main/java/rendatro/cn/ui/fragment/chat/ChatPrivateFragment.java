/*
 * Runs the one-to-one chat screen on top of BaseChatFragment and decides whether the input bar,
 * the waiting panel and the right title button are usable. It reads the peer's cached online state
 * and the channel's stored status from LocalRepository. loadData asks the server whether the peer
 * is a friend and shows the add-friend bar if not; on the ERROR_CODE_1000404 code it deletes the
 * channel's local messages and files and closes. RxBus subscriptions keep the screen current after
 * start. mIsExitPrivate, set in changeMinePermission, gates changeOnlineStatus and initMsgAdapter,
 * so changeMinePermission must run first.
 */
package rendatro.cn.ui.fragment.chat;

import android.content.Intent;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DestructEvent;
import rendatro.cn.event.model.ExitPrivateChatEvent;
import rendatro.cn.event.model.FriendAddEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.presenter.ChatPrivatePresenter;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ChatPrivateFragment extends BaseChatFragment {
    @Override
    public ChatPrivatePresenter setPresenter() {
        return new ChatPrivatePresenter(this);
    }

    @Override
    public void skipSetting() {
        // The peer info page opens only when mImInput.checkRecordVoice calls back with true; a
        // false result does nothing.
        mImInput.checkRecordVoice(isAllowed -> {
            if (isAllowed) {
                skipSetting2();
            }
        });
    }

    public void skipSetting2() {
        Intent intent = new Intent();
        intent.setClass(mContext, NewFriendInfoActivity.class);
        intent.putExtra("intentFrom", "ChatActivity");
        // When isFromContact is false, START_WAY forwards the fragment argument (false if absent);
        // once loadData or a FriendDeleteEvent has set isFromContact, true is sent.
        if (!isFromContact) {
            intent.putExtra("START_WAY", getArguments().getBoolean("START_WAY", false));
        } else {
            intent.putExtra("START_WAY", isFromContact);
        }
        // A sourceFrom that is already set is sent unchanged. Otherwise it is derived from
        // addedFrom and stored back into sourceFrom, so later calls reuse it. For example,
        // addedFrom 32 gives "QR_CODE", while 36, any other unlisted code, or a missing user or
        // dto gives "GROUP".
        if (StringUtils.isNotBlank(sourceFrom)) {
            intent.putExtra("from_label", sourceFrom);
        } else {
            if (mConversation.getPublicUser() != null && mConversation.getPublicUser().getChatContactDto() != null) {
                switch (mConversation.getPublicUser().getChatContactDto().getAddedFrom()) {
                    case 31:
                        sourceFrom = "USERNAME";
                        break;
                    case 32:
                        sourceFrom = "QR_CODE";
                        break;
                    case 33:
                        sourceFrom = "GROUP";
                        break;
                    case 34:
                        sourceFrom = "PHONE";
                        break;
                    case 35:
                        sourceFrom = "NEARBY";
                        break;
                    case 37:
                        sourceFrom = "BC_ID";
                        break;
                    default:
                        sourceFrom = "GROUP";
                        break;
                }
            } else {
                sourceFrom = "GROUP";
            }
            intent.putExtra("from_label", sourceFrom);
        }
        intent.putExtra("is_private", true);
        intent.putExtra("Channel", mConversation.getChannel());
        intent.putExtra("UserInfo", mConversation.getPublicUser());
        startActivityWithAnim(intent);
    }

    @Override
    public void initView() {
        // Must precede the online lookup, because changeOnlineStatus returns early once
        // mIsExitPrivate is set, so the exit layout is not overwritten.
        changeMinePermission();
        //对方在线状态
        OnlineBeanDB beanById = LocalRepository.getInstance().getOnlineBeanByUserId(mConversation.getTargetUserId());
        // With no cached online row the status label is left as changeMinePermission set it.
        if (beanById != null) {
            changeOnlineStatus(ObjUtil.convert(beanById));
        }
        super.initView();

        BCConversation conversation = SessionHelper.getSession(mChannelId);
        // Falls back to mConversation when SessionHelper has no session for mChannelId, so
        // updateReadDestroyUI always gets a channel.
        if (conversation == null) {
            conversation = mConversation;
        }

        updateReadDestroyUI(conversation.getChannel());

        mIv_private.setVisibility(View.VISIBLE);

    }

    /**
     * The destruct strip is shown only for destruct channels, but destructTime is written to
     * mTv_destroy either way, even while the strip is hidden.
     */
    private void updateReadDestroyUI(ChannelBean channel) {
        //阅后即焚
        if (channel.isDestruct()) {
            mll_destroy.setVisibility(View.VISIBLE);
        } else {
            mll_destroy.setVisibility(View.GONE);
        }
        //消息销毁
        String destructTime = channel.getDestructTime();
        mTv_destroy.setText(destructTime);
        LogUtil.i("updateReadDestroyUI --> destructTime:" + destructTime);

    }


    @Override
    public void loadData() {
        super.loadData();
        ContactApiFactory.getInstance().isFriend(mConversation.getTargetUserId())
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<MUserInfo>() {
            @Override
            protected void onSuccess(MUserInfo muserInfo) {
                // The reply can arrive after the activity is finishing or the views are gone, so
                // it returns without touching them.
                if (mActivity == null || mActivity.isFinishing() || mFlAddFriend == null) {
                    return;
                }
                if (muserInfo.isFriend()) {
                    mFlAddFriend.setVisibility(View.GONE);
                } else {
                    // Marks a non-friend so skipSetting2 sends START_WAY as true.
                    isFromContact = true;
                    mFlAddFriend.setVisibility(View.VISIBLE);
                }
                // Keeps the public user's friend flag in step, because skipSetting2 passes that
                // object to the info page.
                if (mConversation != null && mConversation.getPublicUser() != null) {
                    mConversation.getPublicUser().setFriend(muserInfo.isFriend());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The error message is parsed as an HttpCodeResult. Only the deleted-account code
                // is handled here; any other error, or an unparsable one, goes to
                // ResponseSubscriber's default handling.
                HttpCodeResult httpCodeResult = JSONUtil.toBean(throwable.getMessage(), HttpCodeResult.class);
                if (httpCodeResult != null && ErrorCode.ERROR_CODE_1000404.equals(httpCodeResult.getCode())) {
                    mFlAddFriend.setVisibility(View.GONE);
                    ToastUtils.show("对方已经注销账号");
                    // The channel's stored messages and chat files are removed before the delete
                    // event is posted, so listeners never see a removed channel that still has
                    // local data.
                    Disposable sub = Single.<String>create(emitter -> {
                        LocalRepository.getInstance().deleteAllMessageDBByChannelId(mConversation.getChannelId());
                        FileUtil.deleteChatFileByChannelId(mConversation.getChannelId());
                        emitter.onSuccess("");
                    }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(s -> {
                        // A delete-flagged ConversationEvent carrying this channel id tells
                        // listeners to drop the conversation, then the screen closes.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isDelete = true;
                        event.deletedChannelIds = new ArrayList<>();
                        event.deletedChannelIds.add(mConversation.getChannelId());
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }, Throwable::printStackTrace);
                    // Registered with addDisposable, alongside the fragment's RxBus subscriptions.
                    addDisposable(sub);
                } else {
                    super.onError(throwable);
                }
            }

            // Failures are ignored, leaving the add-friend bar as it was.
            @Override
            protected void onFail(String failContent) {

            }
        });

        //更新联系人通知
        ContactDBBean contact = LocalRepository.getInstance().getContactByFriendId(mConversation.getTargetUserId());
        // The server flag is cleared only when a local contact exists and its contactNotify is
        // set.
        if (contact != null) {
            ContentBean contentBean = ObjUtil.convert(contact);
            if (contentBean.isContactNotify()) {
                updateContactState(contentBean, contentBean.getTargetUserId());
            }
        }
    }

    /**
     * 更新联系人状态
     */
    private void updateContactState(ContentBean contentBean, String friendId) {
        // The local row is rewritten inside flatMap, so it changes only after the server call
        // succeeds; the response map is then re-emitted through createData for the subscriber.
        ContactApiFactory.getInstance().clearContactNotify(friendId).flatMap(map -> {
            //更新本地数据库
            contentBean.setContactNotify(false);
            ContactDBBean convertBean = ObjUtil.convert(contentBean);
            List<ContactDBBean> convertList = new ArrayList<>();
            convertList.add(convertBean);
            ContactRepository.getInstance().saveOrUpdate(convertList);
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map t) {
                //通知联系人已更新
                RxBus.getInstance().post(new ContactEvent());
            }

            @Override
            protected void onFail(String failContent) {

            }
        });
    }


    @Override
    public void initListener() {
        super.initListener();
        //删除好友成功，更新聊天界面
        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // The event's fields are not read, so every FriendDeleteEvent puts this screen into
            // the non-friend state when a public user is present.
            if (mConversation != null && mConversation.getPublicUser() != null) {
                //更新联系人信息
                MUserInfo publicUser = mConversation.getPublicUser();
                publicUser.setFriend(false);
                //更新contactDto-->Relation状态为删除状态
                ChatContactDto chatContactDto = publicUser.getChatContactDto();
                if (chatContactDto != null){
                    // Clears reviseFlag and the target user name on the dto so the relation reads
                    // as removed before getDisplayName("") builds the title.
                    chatContactDto.setReviseFlag(false);
                    chatContactDto.setTargetUserName("");
                }
                //刷新页面
                if (!mIsGroup) {
                    // The title and avatar are refreshed only outside group mode; an empty photo
                    // id keeps the old image.
                    mConversation.setTitle(publicUser.getDisplayName(""));
                    if (StringUtils.isNotBlank(publicUser.getPhotoFileId())) {
                        mConversation.setImageId(publicUser.getPhotoFileId());
                    }
                    updateFriendInfo();
                }
                // Mirrors the non-friend branch of loadData, so skipSetting2 sends START_WAY as
                // true.
                isFromContact = true;
                mFlAddFriend.setVisibility(View.VISIBLE);
            }
        }));

        //好友添加成，更新聊天界面
        addDisposable(RxBus.getInstance().toObservable(FriendAddEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Only hides the bar; isFromContact keeps whatever value it had.
            mFlAddFriend.setVisibility(View.GONE);
        }));

        //消息阅后即焚
        addDisposable(RxBus.getInstance().toObservable(DestructEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DestructEvent>() {
            @Override
            public void accept(DestructEvent destructEvent) throws Exception {
                // Events for other channels are ignored; a match redraws the destruct strip from
                // the event's channel.
                if (destructEvent.mDestructBean.getChannel().getId().equals(mConversation.getChannelId())) {
                    updateReadDestroyUI(destructEvent.mDestructBean.getChannel());
                }
            }
        }));

        //退出私聊
        addDisposable(RxBus.getInstance().toObservable(ExitPrivateChatEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            MyMessage mMessage = event.mMessage;
            // Re-reads the exit status through changeMinePermission, then disables left-swipe
            // reply once exited and redraws the list.
            if (mConversation.getChannelId().equals(mMessage.getChannelId())) {
                changeMinePermission();
                mImChatList.setCanLeftReplyScroll(!mIsExitPrivate);
                mAdapter.notifyDataSetChanged();
            }
        }));
        // The exit button asks for confirmation first; cancel only dismisses, and OK runs exitChat
        // before dismissing.
        mPrivate_exit.setOnClickListener(v -> {
            IOSDialogUtil.showAlert(mActivity, null, getString(R.string.tips_back_bc),
                    getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                    getResources().getString(R.string.ok), (dialog, which) -> {
                        exitChat();
                        dialog.dismiss();
                    }, false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void changeMinePermission() {
        // Prefers the stored conversation's status and falls back to mConversation when no row
        // exists; a status of 14 sets mIsExitPrivate.
        BCConversationDB conversationByID = LocalRepository.getInstance().getConversationByID(mConversation.getChannelId());
        if (conversationByID != null) {
            mIsExitPrivate = conversationByID.getStatus() == 14;
        } else {
            mIsExitPrivate = mConversation.getStatus() == 14;
        }
        // In the exited state the input is hidden, the exit panel is shown, and the right button
        // is disabled and dimmed to 0.6 alpha. The status label shows the opposite_back text.
        if (mIsExitPrivate) {
            mImInput.setVisibility(View.GONE);
            mPrivate_exit.setVisibility(View.VISIBLE);
            mPrivate_wait.setVisibility(View.GONE);
            //PrivateDisable
            mTv_right.setEnabled(false);
            mTv_right.setAlpha(0.6f);
            mTv_skip_setting.setVisibility(View.VISIBLE);
            mTv_skip_setting.setText(R.string.opposite_back);
        } else {
            // Here the label is only hidden; changeOnlineStatus shows it again with online text
            // when it runs afterwards.
            mTv_skip_setting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitExtendItem() {
        // The video entry is registered only when AppManager.isSupportVideoChat() is true.
        if (AppManager.isSupportVideoChat()) {
            mImInput.registerExtendMenuItem(getResources().getString(R.string.video), R.drawable.icon_chats_video, 1, (position, itemEntry) -> {
                // An active CallManager session blocks a new call, and the toast names whether the
                // running call is video or audio.
                if (CallManager.getInstance().getSession() != null) {
                    if (CallManager.getInstance().isVideo()) {
                        ToastUtils.show(mActivity.getResources().getString(R.string.calling_video_disable));
                    } else {
                        ToastUtils.show(mActivity.getResources().getString(R.string.calling_audio_disable));
                    }
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(getResources().getString(R.string.chat_msg_vcalls));
                list.add(getResources().getString(R.string.chat_msg_calls));
                // The chosen sheet index is passed to openVideoCallActivity: 0 for the
                // chat_msg_vcalls entry and 1 for chat_msg_calls.
                SheetDialogUtil.showTextTitleAlert(mActivity, null, list, getResources().getString(R.string.cancel), position1 -> openVideoCallActivity(position1), dialogInterface -> {
                    dialogInterface.dismiss();
                });
            });
        }
        super.onInitExtendItem();
    }

    @Override
    protected void changeOnlineStatus(OnlineBean onlineBean) {
        // Skipped while exited, so the exit layout from changeMinePermission stays.
        if (mIsExitPrivate) {
            return;
        }
        if (!onlineBean.isOnline()) {
            mTv_skip_setting.setVisibility(View.VISIBLE);
            long mLastOnlineTime = onlineBean.getLastOnlineTime();
            long currentTimeMillis = NetTimeUtil.currentTimeMillis();
            String onlineString = TimeSwitchUtils.getOnlineString(mLastOnlineTime, currentTimeMillis);
            mTv_skip_setting.setText(onlineString);
            // 86400000 ms is one day. For example, a last-online time 25 hours ago gives a gap of
            // 90000000, which exceeds it, so mIsOffLinePrivate is set, the input is hidden and the
            // waiting panel is shown. A gap of 2 hours keeps the input usable.
            if ((currentTimeMillis - mLastOnlineTime) > 86400000L) {
                mIsOffLinePrivate = true;
                mPrivate_wait.setVisibility(View.VISIBLE);
                mImInput.setVisibility(View.GONE);
                mTv_right.setEnabled(false);
                mTv_right.setAlpha(0.6f);
            } else {
                mImInput.setVisibility(View.VISIBLE);
                mPrivate_wait.setVisibility(View.GONE);
                mTv_right.setEnabled(true);
                mTv_right.setAlpha(1f);
            }
        } else {
            mTv_skip_setting.setVisibility(View.VISIBLE);
            mTv_skip_setting.setText("在线");
            mIsOffLinePrivate = false;
            mImInput.setVisibility(View.VISIBLE);
            mPrivate_wait.setVisibility(View.GONE);
            mTv_right.setEnabled(true);
            mTv_right.setAlpha(1f);
        }
    }

    @Override
    public void initMsgAdapter() {
        super.initMsgAdapter();
        // Left-swipe reply is allowed only when the peer has neither exited nor been offline over
        // a day, so both flags must be set before this runs.
        mImChatList.setCanLeftReplyScroll(!mIsExitPrivate && !mIsOffLinePrivate);
    }


    private void exitChat() {
        String channelId = mConversation.getChannelId();
        KProgressHUD loading = ProgressHUD.show(mActivity);
        // The server deletion comes first; the local messages, online row, chat files and chat
        // record are removed inside flatMap only after it succeeds.
        SessionApiFactory.getInstance().deleteConversation(channelId, null).flatMap(map -> {
            //删除本地数据
            LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
            LocalRepository.getInstance().deleteOnlineBean(channelId);
            FileUtil.deleteChatFileByChannelId(channelId);
            LocalRepository.getInstance().deleteChat(channelId);
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                // The progress HUD is dismissed on both the success and the fail path.
                loading.dismiss();
                ConversationEvent event = new ConversationEvent(new BCConversation());
                event.isDelete = true;
                event.deletedChannelIds = new ArrayList<>();
                event.deletedChannelIds.add(channelId);
                // Drops the current conversation from ChatManger, then posts the delete event and
                // an unread-count change before closing.
                ChatManger.getInstance().deleteCurrentConversation(mConversation);
                RxBus.getInstance().post(event);
                RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                finishActivityWithAnim();
            }

            @Override
            protected void onFail(String failContent) {
                loading.dismiss();
                ToastUtils.show(failContent);
            }
        });

    }


    @Override
    public void onClickNeedClickDestroyMsg(MyMessage item) {
        // Applies only to messages from other users that still need a click. It sets the read time
        // to now plus destructSeconds × 1000; for example, 10 seconds at time T gives T + 10000
        // ms. The message is saved and then redrawn.
        if (!WeTalkCacheUtil.readPersonID().equals(item.getUserId()) && item.isNeedClick()) {
            item.setNeedClick(false);
            item.setMsgReadTime(NetTimeUtil.currentTimeMillis() + (item.getDestructSeconds() * 1000));
            LocalRepository.getInstance().saveOneMessage(item, false);
            mAdapter.updateMessage(item);
        }
    }

    @Override
    protected void switchSelectionState(boolean show) {
        // The forward entry is hidden on every toggle, before the base class switches the
        // selection state.
        selection_state_bottom_menu.findViewById(R.id.menu_forword).setVisibility(View.GONE);
        super.switchSelectionState(show);
    }

}
