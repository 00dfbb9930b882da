package rendatro.cn.ui.fragment.chat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.MassageSendCallBack;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.KeyboardInputtingBean;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

/**
 * Shared base for chat screens. It receives socket events for the open channel and is also the
 * load callback for message lists. Subclasses override the empty hook methods below, which do
 * nothing by default.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    @BindView(R.id.tv_name)
    TextView tvName;
    //消息列表Adapter
    protected MsgListAdapter mAdapter;
    protected String mChannelId;
    protected BCConversation mConversation;
    //需要进行高亮动画的item
    IMessage mNeedHighLightAnimate;
    private ObjectAnimator mHighLightAnimator;
    private Handler mhandle = new Handler();
    /**
     * Starts true so that the first typing event schedules the timer callback.
     */
    private boolean isPause = true;
    private long currentSecond = 0;

    protected boolean mIsSingle;
    protected boolean mIsGroup;
    protected boolean mIsPrivate;

    @BindView(R.id.popup_unread)
    FrameLayout mPopup_unread;
    private WeChatPopMenu weChatPopMenu;

    //是否强制离线模式
    protected boolean mIsOffLinePrivate = false;

    /**
     * Opens a single-item preview of the input menu's first picked item. Each item confirmed there
     * is sent as a message.
     */
    private void sendScreenCaptureMessage() {
        Item firstItem = mImInput.getFirstItem();
        if (firstItem == null) {
            return;
        }
        hidenScreenCaptureWindow();
        // Starts as an empty collection. The result callback captures it and overwrites it with
        // the returned selection.
        SelectedItemCollection mSelectedCollection = new SelectedItemCollection(mContext);
        mSelectedCollection.onCreate(null);
        Intent intent = new Intent(mContext, AlbumPreviewActivity.class);
        intent.putExtra("SendTo", ChatManger.getInstance().getCurrentConversation().getTitle());
        intent.putExtra("extra_album", mImInput.getAlbum());
        intent.putExtra("extra_item", firstItem);
        intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
        intent.putExtra("extra_result_original_enable", false);
        intent.putExtra("extra_preview_one", true);
        OnActivityForResultUtils.startActivityForResult(mActivity, 0, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer integer, Intent data) {

                // Only a confirmed result is used. A cancel or any other result code sends
                // nothing.
                if (integer != Activity.RESULT_OK)
                    return;
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    mSelectedCollection.overwrite(selected, collectionType);
                    boolean original = data.getBooleanExtra("extra_result_original_enable", false);
                    for (Item item : mSelectedCollection.asList()) {
                        MyMessage message = new MyMessage();
                        message.setOriginal(original);
                        message.setMessage(item.getContentUri().toString());
                        if (item.isImage()) {
                            // The local media id is a random UUID plus an extension matched to the
                            // MIME type. An image type not listed here leaves the id unset.
                            if (item.isGif()) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".gif");
                            } else if (MimeType.JPEG.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".jpg");
                            } else if (MimeType.PNG.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".png");
                            } else if (MimeType.BMP.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".bmp");
                            } else if (MimeType.WEBP.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".webp");
                            } else if (MimeType.HEIF.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".heif");
                            }
                            message.setType(ChatType.IMAGE_CHAT.getValue());
                            if (AuxiliaryUtils.imageLimit(item.size)) {

                                ToastUtils.show(mActivity.getResources().getString(R.string.tips_limit_pic_size));
                                return;
                            }
                        }
                        message.setUser(WeTalkCacheUtil.readUserInfo());
                        //TODO 没有查询图片的长宽
                        message.setFileWidth(AppUtils.dip2px(200));
                        message.setFileHeight(AppUtils.dip2px(150));
                        message.setFileSize(item.size);
                        sendMessage(message);
                    }
                }
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }

    @Override
    public void setTitleBarPadding() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    /**
     * 设置item闪烁提示位置
     *
     * @param message 消息
     */
    public void setHighLightAnimateItem(final IMessage message) {
        if (mImChatList == null || mAdapter == null || message == null) {
            return;
        }
        // A row is animated only when it is in view. Otherwise the message is remembered so the
        // blink can run once the row scrolls into view.
        int position = mAdapter.getMessagePositionById(message.getMsgId());
        if (!(mAdapter.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        boolean isVisible = isVisible(position, (LinearLayoutManager) mAdapter.getLayoutManager());
        if (!isVisible) {
            mNeedHighLightAnimate = message;
        } else {
            startHighLightAlphaAnimate(position);
        }
    }

    /**
     * 判断是否列表可见
     *
     * @param position 位置
     * @param manager  LinearLayoutManager
     * @return boolean
     */
    protected boolean isVisible(int position, LinearLayoutManager manager) {
        if (mAdapter == null) {
            return false;
        }
        if (manager == null && mAdapter.getLayoutManager() instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) mAdapter.getLayoutManager();
        }
        // The range is inclusive at both ends, so a partly shown first or last row counts as
        // visible.
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        if (position <= lastPosition && position >= firstPosition) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置透明度的渐变
     */
    protected void startHighLightAlphaAnimate(int position) {
        if (mAdapter == null) {
            return;
        }
        View view = mAdapter.getLayoutManager().findViewByPosition(position);
        // A row with no bound view is left pending, because mNeedHighLightAnimate is not cleared
        // on this path.
        if (view == null) {
            return;
        }
        mNeedHighLightAnimate = null;
        // end() snaps the previous row back to its final alpha of 1 before a new row starts, so no
        // row stays dimmed.
        if (mHighLightAnimator != null) {
            mHighLightAnimator.end();
            mHighLightAnimator.cancel();
        }
        // Alpha goes 1 → 0.3 → 1 over 1000 ms and repeats once. That gives two blinks and about 2
        // s in total.
        mHighLightAnimator = ObjectAnimator.ofFloat(view, View.ALPHA.getName(), 1, 0.3f, 1);
        mHighLightAnimator.setDuration(1000);
        mHighLightAnimator.setRepeatCount(1);
        mHighLightAnimator.start();
    }

    public static void setProgressSmooth(ProgressBar progressBar,
                                         int percent, int duration) {
        // Animates the "progress" property from its current value to percent, easing in and out,
        // instead of jumping.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar,
                "progress", percent);
        progressAnim.setDuration(duration);
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.start();
    }


    /**
     * 消息监听
     */
    private void setSocketListtener() {

        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onReceived(MyMessage message) {
                // Socket events can arrive after the view is torn down or the activity is
                // finishing, so such events are dropped.
                if (mPopup_unread == null || weChatPopMenu == null || mImChatList == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // A message for another channel only updates that channel's unread count.
                if (!mChannelId.equals(message.getChannelId())) {
                    //不是当前频道的消息
                    updateOtherUnread();
                } else {

                    //查找列表中是否已有该消息
                    boolean isFind = false;
                    List<IMessage> messageList = mAdapter.getMessageList();
                    // A message already in the list is an echo or update of one shown earlier. It
                    // is merged into the existing object so the list neither duplicates nor
                    // reorders it.
                    for (IMessage imessage : messageList) {
                        MyMessage loadMessage = (MyMessage) imessage;
                        //是否为智能机器人频道发送
                        if (IdentityRecognitionUtils.isChatRobot(mConversation)) {
                            if (StringUtils.isNotBlank(loadMessage.getUuid()) && loadMessage.getUuid().equals(message.getUuid())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            } else if (StringUtils.isNotBlank(loadMessage.getId()) && loadMessage.getId().equals(message.getId())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            }
                        } else {
                            if (StringUtils.isNotBlank(loadMessage.getTempKey()) && loadMessage.getTempKey().equals(message.getTempKey())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            } else if (StringUtils.isNotBlank(loadMessage.getId()) && loadMessage.getId().equals(message.getId())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            }
                        }
                    }

                    if (!isFind) {
                        message.setUnreadMessage(false);
                        // Further down, the message counts as seen only when the pop menu and
                        // unread popup are hidden, the list cannot scroll further down, and the
                        // app is in the foreground.
                        if (mPopup_unread == null || weChatPopMenu == null || mImChatList == null || mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        //查询到最后一页数据,则将消息添加到adapter
                        if ((weChatPopMenu.getPopupWindow() == null || !weChatPopMenu.getPopupWindow().isShowing())
                                && mPopup_unread.getVisibility() != View.VISIBLE && !mImChatList.canScrollVertically(1) && !AppUtils.isAppOnBackground()) {
                            //判断该消息是不是自己发的，不是自己发的则显示已读。是自己的跟进是否阅后即焚
                            if (!WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                                // Only messages from others are marked read here. Read state for
                                // our own messages comes from read receipts.
                                message.setRead(true);
                            }
                            if (message.isDestruct() && (!message.isNeedClick() || WeTalkCacheUtil.readPersonID().equals(message.getUserId()))) {
                                // The destruct timer starts now. For example, destructSeconds 10
                                // gives now + 10 000 ms.
                                message.setMsgReadTime(NetTimeUtil.currentTimeMillis() + message.getDestructSeconds() * 1000);
                            } else if (message.isDestruct() && message.isNeedClick()) {
                                // A tap-to-open destruct message from someone else never expires
                                // on its own until it is tapped.
                                message.setMsgReadTime(Long.MAX_VALUE);
                            } else {
                                message.setMsgReadTime(NetTimeUtil.currentTimeMillis());
                            }

                            // The message is saved off the main thread. @ mentions are checked
                            // only after the save succeeds.
                            Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {

                                LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
                                emitter.onSuccess("");

                            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(data -> {
                                checkInvitation(message);
                            });

                            addDisposable(disposable);

                            mAdapter.addToListByCreateTime(message, true);
                            // This channel's unread count is reset to 0, since the new message is
                            // already in view.
                            ChatManger.getInstance().saveUnread(mChannelId, 0);
                            if (presenter != null) {
                                // In non-group chats the presenter is passed true as its second
                                // argument.
                                presenter.setReadBeforeMsgId(message, !mIsGroup);
                            }
                        } else {
                            onUnreadUpdate();
                            mAdapter.addToListByCreateTime(message, false);
                        }
                    }
                }
                //检查@消息
                checkInvitation(message);
            }

            @Override
            public void onDeleteMessage(MyMessage message) {
                mAdapter.delete(message);
            }

            @Override
            public void onDeleteMessageList(List<String> ids) {
                mAdapter.deleteListById(ids);
            }

            @Override
            public void onKeyboardInputting(KeyboardInputtingBean keyboardInputtingBean) {
                if (!mIsGroup) {
                    //显示用户名
                    if (keyboardInputtingBean.getType() == 100) {
                        isPause = true;
                        tvName.setText(SessionHelper.getDisplayName(mConversation));
                    } else {
                        //显示对方正在输入 或说话
                        if (keyboardInputtingBean.getType() == 2) {
                            tvName.setText(getString(R.string.opposite_speaking));
                        } else {
                            tvName.setText(getString(R.string.opposite_input));
                        }
                        // Each event restarts the count. isPause makes sure only one delayed
                        // timeRunable is queued at a time.
                        currentSecond = 0;
                        if (isPause) {
                            isPause = false;
                            mhandle.postDelayed(timeRunable, 1000);
                        }
                    }
                }

            }

            @Override
            public void onlineChange(OnlineBean online) {
                // In private chat the left-swipe reply is enabled only when not in forced-offline
                // mode. Every row is redrawn to match.
                if (mIsPrivate && mConversation.getTargetUserId().equals(online.getUserId())) {
                    changeOnlineStatus(online);
                    mImChatList.setCanLeftReplyScroll(!mIsOffLinePrivate);
                    mAdapter.notifyDataSetChanged();
                }
                if (mIsSingle && mConversation.getTargetUserId().equals(online.getUserId())) {
                    changeOnlineStatus(online);
                }

            }

            @Override
            public void onMessageReceived(MessageIsReadBean messageIsReadBean) {
                if (mAdapter == null || messageIsReadBean == null) {
                    return;
                }

                if (!messageIsReadBean.getChannelId().equals(mConversation.getChannelId())) {
                    return;
                }
                List<IMessage> messageList = mAdapter.getMessageList();
                // Ids are compared as numbers. With chatId 105, unreceived messages 101–105 are
                // marked received and 106 is not.
                long chatId = StringUtils.parseLong(messageIsReadBean.getChatId());
                for (IMessage message : messageList) {

                    MyMessage item = (MyMessage) message;
                    // Skipping messages already received means each callback's onReceived fires
                    // only once.
                    if (item.isMsgReceived()) {
                        continue;
                    }
                    long id = StringUtils.parseLong(item.getId());
                    // An id that parses to 0 has no server id and is never matched.
                    if (id != 0 && id <= chatId) {
                        MassageSendCallBack callBack = item.getCallBack();
                        //为发送消息回调设置接收标记
                        if (callBack != null) {
                            callBack.onReceived(messageIsReadBean.getChatId());
                        }
                        item.setMsgReceived(true);
                    }
                }

            }

            @Override
            public void onMessageRead(List<MessageIsReadBean> messageIsReadBeans) {
                if (mAdapter != null) {

                    List<IMessage> messageList = mAdapter.getMessageList();
                    // Each receipt marks every unread message up to its chatId. Rows already read
                    // are skipped, so repeated receipts do not fire onRead again.
                    for (MessageIsReadBean messageIsReadBean : messageIsReadBeans) {
                        long chatId = StringUtils.parseLong(messageIsReadBean.getChatId());
                        for (IMessage message : messageList) {
                            MyMessage item = (MyMessage) message;
                            if (item.isRead()) {
                                continue;
                            }
                            long id = StringUtils.parseLong(item.getId());
                            if (id != 0 && id <= chatId) {
                                updateUnread(item);
                            }
                            if (id == 0) {
                                LogUtil.w("message --> id 0");
                            }
                        }
                    }
                }
            }
        }, mActivity);
    }

    /**
     * A read message is also set as received. Its destruct deadline is computed the same way as in
     * onReceived.
     */
    private void updateUnread(final MyMessage message) {
        message.setRead(true);
        message.setMsgReceived(true);
        //计算阅后即焚的销毁时间
        if (message.isDestruct() && (!message.isNeedClick() || WeTalkCacheUtil.readPersonID().equals(message.getUserId()))) {
            message.setMsgReadTime(NetTimeUtil.currentTimeMillis() + message.getDestructSeconds() * 1000);
        } else if (message.isDestruct() && message.isNeedClick()) {
            message.setMsgReadTime(Long.MAX_VALUE);
        } else {
            message.setMsgReadTime(NetTimeUtil.currentTimeMillis());
        }
        // The result of the save is ignored. The subscription is kept only so it can be disposed
        // with the fragment.
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
            LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
            emitter.onSuccess("");
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(s -> {
        }));
        //通知已读
        MassageSendCallBack callBack = message.getCallBack();
        if (callBack != null) {
            callBack.onRead(message.getId());
        } else {
            LogUtil.w("message --> callBack is null");
        }
    }

    /**
     * 更新联系人状态
     *
     * @param online OnlineBean
     */
    protected void changeOnlineStatus(OnlineBean online) {

    }

    /**
     * 更新邀请提醒按钮状态
     */
    protected void updateInvitationRemindButton() {

    }

    /**
     * 更新是否含@按钮状态
     */
    protected void updateAtRemindButton(List<MyMessage> messageList) {

    }

    /**
     * 点击红包
     *
     * @param myMessage MyMessage
     */
    protected void clickRed(MyMessage myMessage) {

    }

    /**
     * 点击闪信
     *
     * @param myMessage MyMessage
     */
    protected void clickSk(MyMessage myMessage) {

    }


    public void addToBlackListFail() {

    }

    public void skipSetting() {

    }

    public void onClickDestroyTime() {

    }

    public void updateUserInfo(MUserInfo user) {

    }

    public void onClickNeedClickDestroyMsg(MyMessage myMessage) {
    }

}
