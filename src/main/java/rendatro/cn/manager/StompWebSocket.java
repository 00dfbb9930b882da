/*
 * Keeps a STOMP chat connection open and turns each incoming frame into local state changes.
 * create() first prepares pending messages, then opens the socket with a Base64 authorization
 * header, and onSocketOpened subscribes to the user's own topic, after which a type-205 frame
 * lists the channel topics to join. socketLogic dispatches each frame by its numeric type to
 * LocalRepository, ChatManger, RxBus or EventBus events and the registered message listeners, and
 * usually answers with a "/message/callback" acknowledgement. Every RxJava subscription it owns is
 * kept in subscribeList under a string key, so teardown can dispose them together. Closing,
 * heartbeat failure and errors all lead to reconnectSocket, which tears down and calls create()
 * again after a delay.
 */
package rendatro.cn.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.manager.NetWorkState;
import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.MMKVHelper;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.NetworkUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.MessageFilter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DestructEvent;
import rendatro.cn.event.model.ExitPrivateChatEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.PcOnlineEvent;
import rendatro.cn.event.model.RemarkLikeEvent;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.im.ConversationManager;
import rendatro.cn.manager.listener.OnSocketStatusChange;
import rendatro.cn.model.api.p2p.P2PApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.NewsWarningToneData;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.model.bean.im.ArchiveBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.ClearMessageBean;
import rendatro.cn.model.bean.im.DestructBean;
import rendatro.cn.model.bean.im.KeyboardInputtingBean;
import rendatro.cn.model.bean.im.MessageEmojiBean;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.bean.im.PcOnlineBean;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.channel.SokectDeleteConversationDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.RingtoneUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.StompSocket;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Serves as both the socket and its own StompSocketDelegate, so the frame handler and lifecycle
 * callbacks overridden below react to traffic on the connection this class opens.
 */
public class StompWebSocket extends StompSocket implements StompSocket.StompSocketDelegate {
    /**
     * Static, so all instances and all screens share one list of connection-state listeners; it is
     * iterated in place by the lifecycle callbacks and by case 205.
     */
    public static List<OnSocketStatusChange> listenerList = new ArrayList<>();
    /**
     * Maps a key to the Disposable that teardown must release: topic destinations such as
     * "/user/<id>" and "/channel/<id>", plus "s" for the create() job and "Notify" for delete
     * handling. It is created lazily by addDisposable, so it stays null until the first
     * subscription.
     */
    protected Map<String, Disposable> subscribeList;
    /**
     * Adds and removes go through UIHandler.run, but several cases iterate this list directly on
     * whatever thread delivered the frame.
     */
    private List<StompWebSocketManger.OnReceiveMessageListener> messageListeners = new ArrayList<>();

    /**
     * Minimum gap in milliseconds between two vibrations; isFastVibrate compares it with
     * lastVibrateTime.
     */
    private static final int VIBRATE_SPACE_TIME = 2000;//震动的间隔
    /**
     * Minimum gap in milliseconds between two notification sounds; isFastPlaySound compares it
     * with lastPlaySoundTime.
     */
    private static final int PLAY_SOUND_SPACE_TIME = 2000;//播放声音的间隔
    /**
     * Static timestamps of the last vibration and sound that were let through; starting at 0 means
     * the first check after startup passes.
     */
    private static long lastVibrateTime = 0;
    private static long lastPlaySoundTime = 0;

    /**
     * Passes itself to addStompSocketDelegate; the delegate methods it supplies are
     * handleSocketMessage and the onSocket callbacks further down.
     */
    public StompWebSocket() {
        addStompSocketDelegate(this);
    }

    /**
     * Starts a connection in two stages: pending-message bookkeeping runs inside a Single, and
     * createSocket is called only from its success callback. If the bookkeeping throws, the stack
     * trace is printed and no socket is created.
     */
    public void create() {
        Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
            List<MyMessageDB> oneMessageDBFirstSucceedList =
                    LocalRepository.getInstance().getAllMessageDBFirstSucceed();
            for (MyMessageDB oneMessageDB : oneMessageDBFirstSucceedList) {
                // For each stored message marked first-succeed, ChatManger's per-channel sync
                // message is used instead of the database row whenever one exists for that
                // channel.
                if (ChatManger.getInstance().getSynMsg(oneMessageDB.getChannelId()) != null) {
                    MyMessageDB synMsgDB = ChatManger.getInstance().getSynMsg(oneMessageDB.getChannelId());
                    ChatManger.getInstance().setFirstSucceedToList3(synMsgDB);
                } else {
                    ChatManger.getInstance().setFirstSucceedToList3(oneMessageDB);
                }
            }
            // Runs once after the loop and before the emitter succeeds, so the socket opens only
            // after all of this state is in place.
            ChatManger.getInstance().setSynMsg();
            emitter.onSuccess("");
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(o -> {
                    //创建连接
                    createSocket();
                }, throwable -> throwable.printStackTrace());
        // Keeping the job under "s" lets unSubscribe dispose it if teardown happens while it is
        // still running. addDisposable keeps an existing "s" entry, so a new job is tracked only
        // after the map has been cleared.
        addDisposable("s", disposable);
    }

    /**
     * Builds the single Authorization header that connect() sends. The token and the current
     * network time are written as JSON and Base64-encoded. Because connect() calls this for every
     * connection, each reconnect carries a fresh timestamp.
     */
    private List<StompHeader> getStompHeaders() {
        List<StompHeader> stompHeaders = new ArrayList<>();
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("posId", WeTalkCacheUtil.getToken());
        headerMap.put("timeStamp", NetTimeUtil.currentTimeMillis());

        String json = JSONUtil.toJson(headerMap);
        // Base64.DEFAULT inserts a line break every 76 output characters. For example, 100 bytes
        // of JSON encode to 136 characters, with one break after the 76th; removing "\n" leaves
        // one unbroken header value.
        String headers = Base64.encodeToString(json.getBytes(), Base64.DEFAULT).replace("\n", "");
        stompHeaders.add(new StompHeader("Authorization", headers));
        return stompHeaders;
    }

    /**
     * Subscribes each id as given; case 205 passes the server's list through a HashSet, so
     * duplicate entries are subscribed only once.
     */
    public void subscribeMsg(Set<String> channelIds) {
        for (String channelId : channelIds) {
            addOneTopic(channelId);
        }
    }

    /**
     * addDisposable never replaces an existing key. For that reason an existing subscription under
     * the same destination is disposed and removed first; otherwise the new Disposable would not
     * be stored and could not be released later.
     */
    private void addOneTopic(String channelId) {
        if (subscribeList != null && subscribeList.containsKey(channelId)) {
            unSubscribeOne(channelId);
        }
        // The destination string itself is the key in subscribeList, so removeOneTopic must be
        // called with the same full string, for example "/channel/<id>".
        Disposable disposable = super.addTopic(channelId);
        //保存
        addDisposable(channelId, disposable);
    }

    /**
     * Disposes the tracked subscription first and then asks the base class to drop the topic; an
     * id that was never tracked is simply passed on to removeTopic.
     */
    public void removeOneTopic(String channelId) {
        unSubscribeOne(channelId);
        super.removeTopic(channelId);
    }

    /**
     * Delegate entry point for each parsed frame; all of the work happens in socketLogic.
     */
    @Override
    public void handleSocketMessage(StompMessage message, ChatSocketBean<Object> socketBean,
                                    String socketType, String socketMsg) {
        socketLogic(message, socketBean, socketType, socketMsg);
    }

    /**
     * Handles one frame. It reads the receipt id, switches on socketBean's type and, unless the
     * branch turns it off, finishes by echoing the frame's jobId to "/message/callback". Case 301
     * handles its own acknowledgement, and case 301 with a receipt id returns early without one.
     * Unknown types fall to default and are still acknowledged.
     */
    public void socketLogic(StompMessage message, ChatSocketBean<Object> socketBean,
                            String socketType, String socketMsg) {
        // endJobId stays empty unless a "receipt-id" header is present. Cases 306 and 301 branch
        // on it: a receipt means the frame answers a send made by this client.
        String endJobId = "";
        boolean isNeedCallback = true;
        List<StompHeader> customStompHeaders = message.getStompHeaders();
        if (customStompHeaders != null) {
            for (StompHeader stompHeader : customStompHeaders) {
                if ("receipt-id".equals(stompHeader.getKey())) {
                    endJobId = stompHeader.getValue();
                    break;
                }
            }
        }
        // 303 falls through into 314, and 610 falls through into 611. Every other case ends with
        // break, except the early return inside 301.
        switch (socketBean.getType()) {
            // Forced offline by another login: logs out with CrowdedOffline. The acknowledgement
            // after the switch still runs.
            case 101://被顶下线
                WeTalkCacheUtil.loginOut(LoginOutReason.CrowdedOffline);
                break;
            case 103:
                // The online state is saved on a ThreadUtil worker before UIHandler.run notifies
                // listeners, so the save runs before any onlineChange call.
                OnlineBean onlineBean = parseData(socketMsg, OnlineBean.class);
                if (onlineBean != null) {
                    ThreadUtil.request(() -> {
                        LocalRepository.getInstance().saveOneOnlineBean(onlineBean);
                        UIHandler.run(() -> {
                            for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                                listener.onlineChange(onlineBean);
                            }
                        });
                    });
                }
                break;

            case 105: //正在输入数据
                KeyboardInputtingBean keyboardInputtingBean = parseData(socketMsg,
                        KeyboardInputtingBean.class);
                if (keyboardInputtingBean != null) {
                    // Typing notices count only for the conversation that is open. With no current
                    // conversation, or a different channel id, nothing is forwarded.
                    BCConversation currConversation = ChatManger.getInstance().getCurrentConversation();

                    if (currConversation != null &&
                            keyboardInputtingBean.getChannelId().equals(currConversation.getChannelId())) {
                        for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                            listener.onKeyboardInputting(keyboardInputtingBean);
                        }
                    }
                }
                break;
            case 107:
                // Copies phoneMute from the PC status into the cached user info, which ring()
                // later reads to decide whether to stay silent, and then posts PcOnlineEvent.
                PcOnlineBean pcOnlineBean = parseData(socketMsg, PcOnlineBean.class);
                if (pcOnlineBean != null) {
                    PCOnlineStatusResponse response = new PCOnlineStatusResponse(pcOnlineBean);
                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                    if (userInfo != null) {
                        userInfo.setPhoneMute(response.phoneMute);
                        WeTalkCacheUtil.keepUserInfo(userInfo);
                    }
                    RxBus.getInstance().post(new PcOnlineEvent(response));
                }
                break;
            case 108://全部用户上线签到
                // Bulk online update: the whole list is saved on a worker, and listeners get
                // onAllLineChange without arguments, so they must reload state from storage.
                List<OnlineBean> onlineBeanList = JSONUtil.toList(socketMsg, OnlineBean.class);
                if (onlineBeanList != null) {
                    ThreadUtil.request(() -> {
                        LocalRepository.getInstance().saveOnlineBeanList(onlineBeanList);
                        UIHandler.run(() -> {
                            for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                                listener.onAllLineChange();
                            }
                        });
                    });
                }
                break;

            case 201://加入频道
                // Joining a channel subscribes "/channel/<channelId>". If that key is already
                // tracked, addOneTopic replaces it.
                MyMessage joinMessage = parseData(socketMsg, MyMessage.class);
                if (joinMessage != null) {
                    //订阅频道
                    addOneTopic("/channel/" + joinMessage.getChannelId());
                }
                break;
            case 202://退出频道成功
                // Uses the same "/channel/<id>" key that case 201 stored, so the tracked
                // Disposable is found and disposed.
                MyMessage exitMessage = parseData(socketMsg, MyMessage.class);
                if (exitMessage != null) {
                    removeOneTopic("/channel/" + exitMessage.getChannelId());
                }
                break;

            case 203://阅后即焚推送
                // The burn-after-reading update runs on a worker through handleDestructUpdate; the
                // acknowledgement below is sent without waiting for it.
                DestructBean destructBean = parseData(socketMsg, DestructBean.class);
                if (destructBean != null) {
                    ThreadUtil.request(() -> handleDestructUpdate(destructBean));
                }
                break;
            case 204://被踢出群聊
                // Kicked from a group: status 14 is set on both the listed conversation and the
                // open one. When both exist, only the listed one is saved, so the database gets
                // one row written per event.
                MyMessage kickMessage = parseData(socketMsg, MyMessage.class);
                if (kickMessage != null) {
                    BCConversation conversation = ChatManger.getInstance().getConversationFromList(
                            kickMessage.getChannelId());
                    BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
                    if (conversation != null) {
                        conversation.setStatus(14);
                    }

                    if (currentConversation != null) {
                        currentConversation.setStatus(14);
                    }

                    if (conversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(conversation));
                    } else if (currentConversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(currentConversation));
                    }
                    RxBus.getInstance().post(new ExitPrivateChatEvent(kickMessage));
                }
                break;
            case 205://首次建立Websocket连接，以及重连之后
                // isFirstSubscribe is set by onSocketOpened and cleared below. Listeners therefore
                // get onConnected only for the first 205 after each open, even if the server sends
                // 205 again.
                if (isFirstSubscribe) {
                    for (OnSocketStatusChange listener : listenerList) {
                        listener.onConnected();
                    }
                }
                // The payload is a JSON array of destination strings. Each one is subscribed
                // through addOneTopic, which replaces any subscription already tracked under the
                // same string.
                List<String> channelList = JSONUtil.toList(socketMsg, String.class);
                if (channelList != null) {
                    subscribeMsg(new HashSet<>(channelList));
                }

                isFirstSubscribe = false;
                break;
            case 206: // 删除会话
                // Deletion is queued on ConversationManager and not done here.
                SokectDeleteConversationDB sDeleteConversation = parseData(socketMsg, SokectDeleteConversationDB.class);
                if (sDeleteConversation != null) {
                    ConversationManager.getInstance().addDeleteTask(sDeleteConversation);
                }
                break;
            case 208://清除之前的消息
                // Deletes the channel's messages before the given chat id; chatId is converted to
                // a string for the repository call.
                ClearMessageBean clearMessageBean = parseData(socketMsg, ClearMessageBean.class);
                if (clearMessageBean != null) {
                    MessageRepository.getInstance().deleteFrontMessage(clearMessageBean.channelId,
                            String.valueOf(clearMessageBean.chatId));
                }
                break;
            case 309://AitMessage
                // @-mention notice: handleAitMessage marks the conversation and posts the badge
                // event on a worker.
                MyMessage aitMessage = parseData(socketMsg, MyMessage.class);
                if (aitMessage != null) {
                    handleAitMessage(aitMessage);
                }
                break;
            case 306:
                // Send failures are reported only when the frame carries a receipt id. Listeners
                // receive the id, the parsed message and socketBean's message text.
                if (!TextUtils.isEmpty(endJobId)) {
                    MyMessage failMessage = parseData(socketMsg, MyMessage.class);
                    for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                        listener.onSendFailMessage(endJobId, failMessage, socketBean.getMessage());
                    }
                }
                break;
            case 301://发送成功消息
                // isNeedCallback is turned off so the shared acknowledgement at the end is
                // skipped. Only the server-pushed branch below sends one; the receipt branch and a
                // payload that fails to parse send none.
                isNeedCallback = false;
                MyMessage sendSuccessMessage = parseData(socketMsg, MyMessage.class);
                if (sendSuccessMessage != null) {

                    String messageId = sendSuccessMessage.getId();
                    MessageFilter.sent(messageId);

                    // A receipt id marks the echo of a send from this client. Listeners match it
                    // against their pending job, ChatManger drops the pending copy, and the method
                    // returns before handleMessage and before any acknowledgement.
                    if (StringUtils.isNotBlank(endJobId)) {
                        for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                            listener.onSendSuccessMessage(endJobId, sendSuccessMessage);
                        }
                        ChatManger.getInstance().removeMessageOrg(sendSuccessMessage);
                        return;
                    } else {
                        //发消息成功的回执
                        String jobId = socketBean.getJobId();
                        // Server-pushed messages are acknowledged right away, before handleMessage
                        // stores them.
                        if (StringUtils.isNotBlank(jobId)) {
                            sendStompMsg("/message/callback", jobId);
                        }
                        LogUtil.i("存入了一条新消息 --> receiveNewMsg: "
                                + messageId + " -频道id："
                                + sendSuccessMessage.getChannelId());

                        // While the "synMsgIng" flag is set, the newest message id is recorded per
                        // channel. For example, channel "c1" and message id "42" store 42 under
                        // "Syn_msgId_c1".
                        if (MMKVHelper.mmkv.getBoolean("synMsgIng", false)) {
                            if (StringUtils.isNotBlank(sendSuccessMessage.getId())) {
                                MMKVHelper.mmkv.putLong("Syn_msgId_" + sendSuccessMessage.getChannelId(),
                                        StringUtils.parseLong(sendSuccessMessage.getId()));
                            }

                        }

                        // Status 1 becomes 10 so that handleMessage does not treat the message as
                        // deleted. A robot message with status 0 becomes 2 and then takes
                        // handleMessage's delete path: its local row is removed and listeners get
                        // onDeleteMessage.
                        if (sendSuccessMessage.getStatus() == 1) {
                            sendSuccessMessage.setStatus(10);
                        }
                        if (IdentityRecognitionUtils.isChatRobot2(sendSuccessMessage)
                                && sendSuccessMessage.getStatus() == 0) {
                            sendSuccessMessage.setStatus(2);
                        }
                        handleMessage(sendSuccessMessage);
                    }
                }
                break;
            case 302:
                // Updates go through the same handleMessage path as new messages, including its
                // sound and onReceived callbacks when the status is not 1 or 2.
                MyMessage updateMessage = parseData(socketMsg, MyMessage.class);
                if (updateMessage != null) {
                    handleMessage(updateMessage);
                }
                break;
            case 313://read
                // Read receipts: MessageFilter is updated at once on the current thread. The
                // database and unread counts are updated on a worker, and listeners are called
                // last with the whole list.
                List<MessageIsReadBean> messageIsReadList = JSONUtil.toList(socketMsg, MessageIsReadBean.class);
                if (messageIsReadList != null) {
                    for (MessageIsReadBean messageIsReadBean : messageIsReadList) {
                        String messageId = messageIsReadBean.getChatId();
                        MessageFilter.read(messageId);
                        LogUtil.i("message --> readMsg:" + messageId);
                    }
                    // All entries are written before the single listener callback, so
                    // onMessageRead runs after every channel has been refreshed.
                    ThreadUtil.request(new Runnable() {
                        @Override
                        public void run() {
                            for (MessageIsReadBean messageIsReadBean : messageIsReadList) {
                                String messageId = messageIsReadBean.getChatId();
                                LocalRepository.getInstance().setIsReadBeforeByChatId(
                                        messageIsReadBean.getChannelId(), messageId);
                                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(
                                        messageIsReadBean.getChannelId());
                                ChatManger.getInstance().refreshUnReadByChannelId(
                                        messageIsReadBean.getChannelId());

                            }
                            UIHandler.run(() -> {
                                for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                                    listener.onMessageRead(messageIsReadList);
                                }
                            });
                        }
                    });
                }
                break;
            // Logs and then falls through into 314, so both types store pulled messages the same
            // way.
            case 303:
                LogUtil.e("GET_DELETE_CHAT---" + socketType);
                //与314相同处理
            case 314://拉回来的新数据
                // Each pulled message goes through handleMessage2 on one worker, one after
                // another. That path neither rings nor sends receipts, and a message that throws
                // is skipped without stopping the rest.
                List<MyMessage> myMessageList = JSONUtil.toList(socketMsg, MyMessage.class);
                if (myMessageList != null) {
                    ThreadUtil.request(new Runnable() {
                        @Override
                        public void run() {
                            for (MyMessage message : myMessageList) {
                                handleMessage2(message);
                            }
                        }
                    });
                }
                break;
            case 331://receive
                // Delivery receipt for a single message: MessageFilter first, then the database
                // flag and the channel's latest-message refresh on a worker, then listeners.
                MessageIsReadBean messageReceivedBean = parseData(socketMsg, MessageIsReadBean.class);
                if (messageReceivedBean != null) {
                    String messageId = messageReceivedBean.getChatId();
                    MessageFilter.received(messageId);
                    LogUtil.i("message --> ReceivedAck: " + messageId);
                    ThreadUtil.request(new Runnable() {
                        @Override
                        public void run() {
                            LocalRepository.getInstance().setIsReceivedBeforeByChatId(
                                    messageReceivedBean.getChannelId(), messageId);
                            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(
                                    messageReceivedBean.getChannelId());

                            UIHandler.run(new Runnable() {
                                @Override
                                public void run() {
                                    for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                                        listener.onMessageReceived(messageReceivedBean);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case 316://删除消息
                // handleNotifyMessage reads the first id from the list, so an empty or unparsed
                // list is filtered out here.
                List<String> list = JSONUtil.toList(socketMsg, String.class);
                if (list != null && list.size() > 0) {
                    handleNotifyMessage(list);
                }
                break;
            case 317://归档
                LogUtil.d("归档操作");
                ArchiveBean archiveBean = parseData(socketMsg, ArchiveBean.class);
                if (archiveBean != null) {
                    // Only sessions whose archive flag actually changes are collected. For
                    // example, with ids [a, b], messageArchive true, a already archived and b not,
                    // only b is saved. The "archive_session" event is posted only when at least
                    // one session changed.
                    ThreadUtil.request(() -> {
                        boolean messageArchive = archiveBean.messageArchive;
                        List<BCConversationDB> sessionDBList = new ArrayList<>();
                        boolean isChanged = false;
                        for (String archiveChannelId : archiveBean.channelIds) {
                            BCConversation session = SessionHelper.getSession(archiveChannelId);
                            if (session != null && session.isMessageArchive() != messageArchive) {
                                isChanged = true;
                                session.setMessageArchive(messageArchive);
                                sessionDBList.add(ObjUtil.convert(session, false));
                            }
                        }
                        if (isChanged) {
                            SessionRepository.getInstance().saveOrUpdate(sessionDBList);
                            EventBusUtil.post("archive_session", archiveBean);
                        }
                    });
                }
                break;
            case 610://编辑手机信息
                // Applies the message body as the hide-personal-info value and then falls through
                // into 611. The same numeric body is then also applied as the hide-nickname value.
                MyMessage mesPhone = parseData(socketMsg, MyMessage.class);
                if (mesPhone != null) {
                    BCConversation conversation = ChatManger.getInstance().getConversationFromList(
                            mesPhone.getChannelId());
                    BCConversation currConversation = ChatManger.getInstance().getCurrentConversation();
                    if (conversation != null) {
                        // The body is parsed with Integer.parseInt. A non-numeric body throws
                        // NumberFormatException out of socketLogic, which also skips the
                        // acknowledgement at the end.
                        conversation.getChannel().setHidePersonalInfo(Integer.parseInt(mesPhone.getMessage()));
                    }
                    if (currConversation != null) {
                        currConversation.getChannel().setHidePersonalInfo(Integer.parseInt(mesPhone.getMessage()));
                    }
                    if (conversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(conversation));
                    } else if (currConversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(currConversation));
                    }
                }
                //继续执行611的别名设置
            case 611://编辑别名
                // Same pattern as 204: both in-memory copies are updated, and the listed
                // conversation is saved in preference to the open one.
                MyMessage mesNameBean = parseData(socketMsg, MyMessage.class);
                if (mesNameBean != null) {
                    BCConversation conversation = ChatManger.getInstance().getConversationFromList(
                            mesNameBean.getChannelId());
                    BCConversation currConversation = ChatManger.getInstance().getCurrentConversation();
                    if (conversation != null) {
                        conversation.getChannel().setHidePersonalNickname(Integer.parseInt(mesNameBean.getMessage()));
                    }

                    if (currConversation != null) {
                        currConversation.getChannel().setHidePersonalNickname(Integer.parseInt(mesNameBean.getMessage()));
                    }

                    if (conversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(conversation));
                    } else if (currConversation != null) {
                        LocalRepository.getInstance().saveBCConversation(
                                ObjUtil.convert(currConversation));
                    }
                }
                break;
            // Starts a log upload with a null argument; nothing is taken from the payload.
            case 600://日志上传
                LogUploadManager.uploadLog(null);
                break;
            // Removed by an administrator: logs out with UserReported.
            case 601://后台提出管理
                WeTalkCacheUtil.loginOut(LoginOutReason.UserReported);
                break;
            case 901://评论
                // Comment and like notices carry no data; subscribers only get a flag telling them
                // to fetch new remark or like info.
                RemarkLikeEvent remarkEvent = new RemarkLikeEvent();
                remarkEvent.getNewRemarkInfo = true;
                RxBus.getInstance().post(remarkEvent);
                break;
            case 902://点赞
                RemarkLikeEvent likeEvent = new RemarkLikeEvent();
                likeEvent.getNewLikeInfo = true;
                RxBus.getInstance().post(likeEvent);
                break;

            case 1100://添加表情包
                LogUtil.d("用户添加表情包: " + socketType);
                // The parsed bean is only checked for null; the whole package list is then synced
                // again.
                MessageEmojiBean addedEmojiBean = parseData(socketMsg, MessageEmojiBean.class);
                if (addedEmojiBean != null) {
                    NzEmojiManager.getInstance().syncMineEmojiPackage();
                }
                break;

            case 1101://移除表情包
                LogUtil.d("用户移除表情包:" + socketType);
                // Only the stickerId from the payload is used, to remove one package.
                MessageEmojiBean removedEmojiBean = parseData(socketMsg, MessageEmojiBean.class);
                if (removedEmojiBean != null) {
                    NzEmojiManager.getInstance().removeEmojiPackage(removedEmojiBean.getStickerId());
                }
                break;

            default:
                break;

        }
        // Shared acknowledgement: when socketBean has a non-blank jobId, it is echoed to
        // "/message/callback". A blank jobId sends nothing.
        if (isNeedCallback) {
            String jobId = socketBean.getJobId();
            if (StringUtils.isNotBlank(jobId)) {
                sendStompMsg("/message/callback", jobId);
            }
        }
    }

    /**
     * Thin wrapper around JSONUtil.toBean; callers check the result for null before using it.
     */
    private <T> T parseData(String socketMsg, Class<T> type) {
        return JSONUtil.toBean(socketMsg, type);
    }

    /**
     * Copies the three destruct settings onto the ChannelBean already held by the listed
     * conversation and by the open one, so objects already shared stay in place. The listed
     * conversation is saved in preference to the open one, as in case 204. Nothing happens, and no
     * DestructEvent is posted, when the payload has no channel.
     */
    private void handleDestructUpdate(DestructBean destructBean) {
        if (destructBean.getChannel() != null) {
            ChannelBean channelBean = destructBean.getChannel();
            BCConversation conversation = ChatManger.getInstance().getConversationFromList(
                    channelBean.getId());
            BCConversation currConversation = ChatManger.getInstance().getCurrentConversation();

            if (conversation != null) {
                ChannelBean needChannelBean = conversation.getChannel();
                needChannelBean.setDestruct(channelBean.isDestruct());
                needChannelBean.setNeedClick(channelBean.isNeedClick());
                needChannelBean.setDestructType(channelBean.getDestructType());
                conversation.setChannel(needChannelBean);
            }
            if (currConversation != null) {
                ChannelBean needChannelBean = currConversation.getChannel();
                needChannelBean.setDestruct(channelBean.isDestruct());
                needChannelBean.setNeedClick(channelBean.isNeedClick());
                needChannelBean.setDestructType(channelBean.getDestructType());
                currConversation.setChannel(needChannelBean);
            }
            if (conversation != null) {
                LocalRepository.getInstance().saveBCConversation(
                        ObjUtil.convert(conversation));
            } else if (currConversation != null) {
                LocalRepository.getInstance().saveBCConversation(
                        ObjUtil.convert(currConversation));
            }

            LogUtil.i("阅后即焚事件");
            RxBus.getInstance().post(new DestructEvent(destructBean));
        }
    }

    /**
     * Adds a local event-type notice, from a string resource, to the given channel. It gets status
     * 10, style -1, the current user and a temp key from network time. It is saved and then passed
     * to onReceived, so it shows up like a received message.
     */
    public void onSendFailMsgBlackFailMsg(String channelId) {
        //添加一条本地的黑名单消息的提示。
        MyMessage myMessage = new MyMessage();
        myMessage.setMessage(AppUtils.getApplication()
                .getString(R.string.you_is_blacklist));
        myMessage.setType(ChatType.EVENT_CHAT.getValue());
        myMessage.setUser(WeTalkCacheUtil.readUserInfo());
        myMessage.setUserId(WeTalkCacheUtil.readPersonID());
        myMessage.setStatus(10);
        myMessage.setStyle(-1);
        myMessage.setTempKeyByNetTime();
        myMessage.setCreatedAt(NetTimeUtil.currentTimeMillis() + "");
        myMessage.setUpdatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
        myMessage.setChannelId(channelId);
        LocalRepository.getInstance().saveOneMessage(myMessage);
        for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
            listener.onReceived(myMessage);
        }
    }

    /**
     * Deletes the listed message ids, then refreshes the robot conversation's preview and unread
     * counts. The database work runs in a Single; listeners are told synchronously at the end, so
     * onDeleteMessageList may run before the rows are gone. The caller must pass a non-empty list.
     */
    private void handleNotifyMessage(List<String> list) {
        // addDisposable keeps only the first "Notify" entry until the map is cleared, so later
        // calls run without being tracked.
        addDisposable("Notify", Single.create(emitter -> {
            // Finds the first conversation in the full list that IdentityRecognitionUtils counts
            // as a robot chat; it scopes the deletes below.
            BCConversation robotConversation = null;
            for (BCConversation conversation : ChatManger.getInstance().getConversationList()) {
                if (IdentityRecognitionUtils.isChatRobot(conversation)) {
                    robotConversation = conversation;
                    break;
                }
            }

            // Read before the delete below, which removes this row.
            MyMessageDB myMessageDB = LocalRepository.getInstance().getOneMessageDBByMsgId(list.get(0));
            // With a robot conversation, each id is deleted only within that channel; without one,
            // it is deleted by id alone in any channel.
            for (String msSeg : list) {
                if (robotConversation != null) {
                    LocalRepository.getInstance().deleteOneMessageDBByMsgId2(
                            robotConversation.getChannelId(), msSeg);
                } else {
                    LocalRepository.getInstance().deleteOneMessageDBByMsgId(msSeg);
                }
            }

            // The conversation to refresh is looked up in the unarchived list. If there is none,
            // the channel of the first deleted message, read before the delete, is looked up in
            // the database.
            BCConversation aiConversation = null;
            for (BCConversation conversation : ChatManger.getInstance().mUnArchiveChatList) {
                if (IdentityRecognitionUtils.isChatRobot(conversation)) {
                    aiConversation = conversation;
                    break;
                }
            }

            if (aiConversation == null) {
                BCConversationDB conversationDB = myMessageDB == null ? null : LocalRepository.getInstance().getConversationByID(
                        myMessageDB.getChannelId());
                if (conversationDB != null) {
                    BCConversation conversation = ObjUtil.convert(conversationDB);
                    aiConversation = conversation;
                }
            }

            // Refreshes the latest-message and unread data for that channel, then posts one
            // refresh targeted at it and one global unread-count event.
            if (aiConversation != null) {
                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(
                        aiConversation.getChannelId());
                ChatManger.getInstance().refreshUnReadByChannelId(
                        aiConversation.getChannelId());

                ConversationEvent event = new ConversationEvent(aiConversation);
                event.refreshOneByChannelId = (aiConversation.getChannelId());
                RxBus.getInstance().post(event);

                RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            }
            emitter.onSuccess("");
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(o -> {

                }));

        // These callbacks run before the Single above finishes.
        List<StompWebSocketManger.OnReceiveMessageListener> receiveMessageListeners = messageListeners;
        if (receiveMessageListeners != null) {
            for (StompWebSocketManger.OnReceiveMessageListener listener : receiveMessageListeners) {
                listener.onDeleteMessageList(list);
            }
        }
    }

    /**
     * Full path for a live message. On a worker it decrypts the message, handles group and
     * announcement side effects, and either deletes it (status 1 or 2) or saves it. It then sends
     * a delivery receipt, refreshes channel state, posts a ConversationEvent with the unread
     * increment, and finally notifies listeners on UIHandler. Null input is ignored.
     */
    protected void handleMessage(MyMessage message) {
        if (message == null) return;
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                MessageHelper.decryptMsg(message);
                ObjUtil.MyMessageSetAltUserName(message);
                //群事件
                if (GroupManager.isGroupEvent(message)) {
                    // Group events are forced to status 10 before GroupManager sees them, so they
                    // are never taken down the status 1 or 2 delete path.
                    message.setStatus(10);
                    GroupManager.getInstance().onGroupEvent(message);
                }

                //公告
                if (message.getType() == ChatType.GENERAL_CHAT.getValue() &&
                        message.getStyle() == 23) {
                    // A general chat with style 23 carries a new group announcement; its text is
                    // pushed to group screens through RxBus.
                    GroupInfoEditEvent infoEditEvent = new GroupInfoEditEvent(message.getChannelId());
                    infoEditEvent.updateAnnouncement = true;
                    infoEditEvent.announcement = message.getMessage();

                    RxBus.getInstance().post(infoEditEvent);
                }
                //不需要处理的类型
                if (ChatManger.getInstance().IsNoHandle(message)) {
                    // Messages ChatManger marks as not to be handled only drop their pending copy.
                    // They are not stored, not acknowledged and not given to listeners.
                    ChatManger.getInstance().removeMessageOrg(message);
                    return;
                }

                // For styles 8 and 9, the read, received and clicked flags are taken from the row
                // already stored under the same local id, so saving again does not reset them.
                if (message.getStyle() == 8 || message.getStyle() == 9) {
                    MyMessageDB oneMsgDb = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                    if (oneMsgDb != null) {
                        message.setRead(oneMsgDb.getRead() == 1);
                        message.setMsgReceived(oneMsgDb.getMsgReceived());
                        message.setClicked(oneMsgDb.getClicked() == 1);
                    }
                }

                // Messages in collected channels are marked read, and they are also left out of
                // the unread calculation below.
                boolean isCollect = SessionHelper.isCollect(message.getChannelId());
                if (isCollect) {
                    message.setRead(true);
                }

                // Status 1 or 2 removes the stored row by local id. Any other status saves the
                // message, so the same message can arrive twice without creating duplicates only
                // if saveOneMessage replaces by key.
                if (message.getStatus() == 2 || message.getStatus() == 1) {
                    LocalRepository.getInstance().deleteOneMessageDB(message.getLocalId());
                } else {
                    if (message.isDestruct()) {
                        // Burn-after-reading deadline: the sender's own copy expires
                        // destructSeconds from now. For example, 30 seconds gives now + 30,000 ms.
                        // Received copies get Long.MAX_VALUE, so they do not expire on a timer
                        // here.
                        if (message.getUserId().equals(WeTalkCacheUtil.readPersonID())) {
                            message.setMsgReadTime(NetTimeUtil.currentTimeMillis() +
                                    message.getDestructSeconds() * 1000);
                        } else {
                            message.setMsgReadTime(Long.MAX_VALUE);
                        }
                    }
                    LocalRepository.getInstance().saveOneMessage(message);
                    // The cached user record is attached after saving, for listeners; it does not
                    // change what was saved.
                    MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(
                            message.getUserId());
                    if (mUserInfoDB != null) {
                        message.setUser(ObjUtil.convert(mUserInfoDB));
                    }
                }
                ChatManger.getInstance().removeMessageOrg(message);
                /**
                 * 发送消息回执
                 */
                String channelId = message.getChannelId();
                // A delivery receipt is sent only when the message is not from the robot, its
                // channel is found in GroupRepository, and that channel's type is not 2.
                if (!IdentityRecognitionUtils.isChatRobot2(message)) {
                    ChannelBean channelBean = GroupRepository.getInstance()
                            .queryGroupById(channelId);
                    if (channelBean != null &&
                            channelBean.getType() != 2) {
                        ChatManger.getInstance().sendMsgReceived(message.getId());
                    }
                }

                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(message.getChannelId());
                ChatManger.getInstance().refreshUnReadByChannelId(message.getChannelId());

                // Builds a lightweight conversation summary: channel id, preview text and send
                // time in milliseconds, both as a long and as a string.
                BCConversation bcConversation = new BCConversation();
                bcConversation.setChannelId(message.getChannelId());
                bcConversation.setMessage(message.getMessage());
                bcConversation.setSendAtLong(message.getCreatedAt().getTime());
                bcConversation.setSendAt(String.valueOf(message.getCreatedAt().getTime()));
                BCConversation currConversation = ChatManger.getInstance().getCurrentConversation();
                // The unread increment is set only when the channel is neither collected nor open.
                // Status 1 or 2 and status 0 give -1; styles 8 and 9 give 0; types above 10, call
                // types and the user's own messages give 0; anything else gives 1. Otherwise the
                // field is left unset.
                if (!isCollect &&(currConversation == null ||
                        !message.getChannelId().equals(currConversation.getChannelId()))) {
                    if (message.getStatus() == 2 || message.getStatus() == 1) {
                        bcConversation.setUnreadMessage(-1);
                    } else if (message.getStatus() == 0) {
                        bcConversation.setUnreadMessage(-1);
                    } else if (message.getStyle() == 8 || message.getStyle() == 9) {
                        bcConversation.setUnreadMessage(0);
                    } else if (message.getType() > 10 || message.getType() == ChatType.CALL_CHAT_VIDEO.getValue() ||
                            message.getType() == ChatType.CALL_CHAT_VOICE.getValue() ||
                            WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                        bcConversation.setUnreadMessage(0);
                    } else {
                        bcConversation.setUnreadMessage(1);
                    }
                }

                // Only the send time is written back to the stored session; the sticky and mute
                // flags are copied from it onto the event so that subscribers can sort and badge
                // the list.
                BCConversationDB sessionDB = LocalRepository.getInstance().getConversationByID(
                        bcConversation.getChannelId());
                if (sessionDB != null) {
                    sessionDB.setSendAtLong(bcConversation.getSendAtLong());
                    sessionDB.setSendAt(bcConversation.getSendAt());
                    LocalRepository.getInstance().updateConversation(sessionDB);
                    bcConversation.setStickyOnTop(sessionDB.getStickyOnTop() == 1);
                    bcConversation.setMuteNotifications(sessionDB.getMuteNotifications() == 1);
                }

                ConversationEvent event = new ConversationEvent(bcConversation);
                RxBus.getInstance().post(event);
                // ring() is called once per listener, so it does not run when no listener is
                // registered. With three listeners it runs three times, but the 2000 ms throttle
                // lets only the first through.
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                            if (message.getStatus() != 2 && message.getStatus() != 1) {
                                //提示音+震动
                                ring(message);
                                listener.onReceived(message);
                            } else {
                                listener.onDeleteMessage(message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Quieter path for pulled messages: decrypts, then deletes or stores without receipts, sounds
     * or onReceived. Only deletions reach listeners, and any exception is caught so the caller's
     * loop goes on.
     */
    private void handleMessage2(MyMessage message) {
        if (message == null) {
            return;
        }
        try {
            MessageHelper.decryptMsg(message);
            if (message.getStatus() == 2
                    || message.getStatus() == 1) {
                LocalRepository.getInstance().deleteOneMessageDB(message.getLocalId());
            } else {
                MyMessageDB oldMsgDb = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                // The message is saved outright when no row exists yet or the status is not 10. A
                // status-10 message that is already stored is saved only when its content differs.
                if (oldMsgDb == null || message.getStatus() != 10) {
                    LocalRepository.getInstance().saveOneMessage(message);
                } else {
                    //直接判断内容
                    MyMessageDB msgDb = ObjUtil.convert(message);
                    boolean isMsgEq = true;
                    boolean isAddedMsgEq = true;
                    // Two blank values count as equal, and a blank old value matches only a blank
                    // new one. For example, old message "hi" and new "hi" with a different added
                    // message counts as changed.
                    if (StringUtils.isNotBlank(oldMsgDb.getMessage())) {
                        isMsgEq = oldMsgDb.getMessage().equals(
                                msgDb.getMessage());
                    } else {
                        isMsgEq = StringUtils.isBlank(msgDb.getMessage());
                    }

                    if (StringUtils.isNotBlank(oldMsgDb.getAddedMessage())) {
                        isAddedMsgEq = oldMsgDb.getAddedMessage().equals(
                                msgDb.getAddedMessage());
                    } else {
                        isAddedMsgEq = StringUtils.isBlank(msgDb.getAddedMessage());
                    }

                    //只处理内容
                    if (!isMsgEq || !isAddedMsgEq) {
                        // The stored read, received and clicked flags are kept, so an edited
                        // message does not show as unread again; screens are refreshed through
                        // "refresh_changed_message".
                        message.setRead(oldMsgDb.getRead() == 1);
                        message.setMsgReceived(oldMsgDb.getMsgReceived());
                        message.setClicked(oldMsgDb.getClicked() == 1);

                        LocalRepository.getInstance().saveOneMessage(message);
                        EventBusUtil.post("refresh_changed_message", message);
                    }
                }
            }
            // The channel refresh and "refresh_delete_message" run for every message, changed or
            // not.
            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(message.getChannelId());
            ChatManger.getInstance().refreshUnReadByChannelId(message.getChannelId());
            EventBusUtil.post("refresh_delete_message");

            UIHandler.run(() -> {
                for (StompWebSocketManger.OnReceiveMessageListener listener : messageListeners) {
                    if (message.getStatus() == 2 || message.getStatus() == 1) {
                        listener.onDeleteMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            // Failures are only printed; the message is skipped and nothing is retried.
            e.printStackTrace();
        }
    }

    /**
     * On a worker, sets the stored conversation's @-unread flag whatever the message status is.
     * The badge event is posted only for status 10 or 1.
     */
    private void handleAitMessage(MyMessage aitMessage) {
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                //1.更改本地会话的@未读标记
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(
                        aitMessage.getChannelId());
                if (conversationDB != null) {
                    conversationDB.setHasAitUnRead(1);
                    LocalRepository.getInstance().saveBCConversation(conversationDB);
                }
                //2.通知刷新@角标
                if (aitMessage.getStatus() == 10
                        || aitMessage.getStatus() == 1) {
                    // The event carries no conversation object, only the channel id and the @
                    // flag, so subscribers must key on channelId.
                    ConversationEvent conversationEvent = new ConversationEvent(null);
                    conversationEvent.channelId = aitMessage.getChannelId();
                    conversationEvent.isHasAitUnRead = true;

                    RxBus.getInstance().post(conversationEvent);
                }

            }
        });
    }

    /**
     * The listener is added through UIHandler.run and only once, checked by contains, so
     * registering the same object twice has no effect. With an activity, it is removed again at
     * ON_DESTROY.
     */
    public void setMessageListener(final StompWebSocketManger.OnReceiveMessageListener messageListener, BaseActivity activity) {
        UIHandler.run(() -> {
            if (messageListener != null && !messageListeners.contains(messageListener)) {
                messageListeners.add(messageListener);
            }
        });
        if (null != activity) {
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    //Activity结束销毁，注销MessageListener
                    removeMessageListener(messageListener);
                }
            });
        }
    }

    /**
     * Removal is also posted through UIHandler.run, so it happens after any add posted earlier
     * through the same handler.
     */
    public void removeMessageListener(final StompWebSocketManger.OnReceiveMessageListener messageListener) {
        UIHandler.run(() -> {
            if (messageListener != null) {
                messageListeners.remove(messageListener);
            }
        });
    }

    /**
     * Fire-and-forget send on the current client; with no client, for example after onDestroy, the
     * message is dropped.
     */
    public void sendStompMsg(String topicName, String msg) {
        if (mStompClient != null) {
            mStompClient.send(topicName, msg).subscribe();
        }
    }

    /**
     * Same as sendStompMsg, but passes the jobId through send2.
     */
    public void sendStompMsg2(String topicName, String msg, String jobId) {
        if (mStompClient != null) {
            mStompClient.send2(topicName, msg, jobId).subscribe();
        }
    }

    /**
     * isConnecting is set to true before teardown, and reconnectSocket returns early while it is
     * true. The client is disconnected and nulled even while it is still connecting. unSubscribe
     * clears every tracked key, including "s" and "Notify".
     */
    public void onDestroy() {
        // Runs before the client is torn down, so a reconnect attempt that starts in the meantime
        // returns at its first check.
        isConnecting = true;
        if (mStompClient != null) {
            mStompClient.disconnect();
            mStompClient = null;
        }

        if (mStompClientLifecycle != null) {
            mStompClientLifecycle.dispose();
            mStompClientLifecycle = null;
        }

        unSubscribe();
    }

    /**
     * disposable保存
     *****************************************
     */
    protected void addDisposable(String channelId, Disposable disposable) {
        // Stores the first Disposable under a key and ignores later ones. For example, a second
        // addDisposable("Notify", d2) while d1 is stored leaves d1 in the map. Callers that need
        // replacement call unSubscribeOne first, as addOneTopic does.
        if (subscribeList == null) {
            subscribeList = new HashMap<>();
        }
        if (!subscribeList.containsKey(channelId)) {
            subscribeList.put(channelId, disposable);
        }
    }

    /**
     * Disposes and removes one entry; an unknown key or a null map does nothing.
     */
    protected void unSubscribeOne(String channelId) {
        if (subscribeList != null && subscribeList.containsKey(channelId)) {
            Disposable disposable = subscribeList.get(channelId);
            if (disposable != null) {
                disposable.dispose();
            }
            subscribeList.remove(channelId);
        }
    }

    /**
     * Disposes every tracked subscription and empties the map, which also frees keys such as "s"
     * and "Notify" for the next addDisposable.
     */
    protected void unSubscribe() {
        if (subscribeList != null) {
            Set<Map.Entry<String, Disposable>> entrySet = subscribeList.entrySet();
            for (Map.Entry<String, Disposable> entry : entrySet) {
                Disposable mDisposable = entry.getValue();
                mDisposable.dispose();
            }
            subscribeList.clear();
        }
    }

    /**
     * 连接状态变化 =======================================================
     */
    public static void registerOnSocketStatusChangeListener(OnSocketStatusChange onStatusChange, BaseActivity activity) {
        // Static and without thread hand-off; adding is deduplicated with contains. With an
        // activity, the listener is removed at ON_DESTROY.
        if (!listenerList.contains(onStatusChange)) {
            listenerList.add(onStatusChange);
        }
        if (null != activity) {
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    //Activity结束销毁，注销onStatusChange
                    listenerList.remove(onStatusChange);
                }
            });
        }
    }

    /**
     * Removes the listener from the shared static list; a listener that is not registered is
     * ignored.
     */
    public static void unRegisterOnSocketStatusChangeListener(OnSocketStatusChange onStatusChange) {
        listenerList.remove(onStatusChange);
    }

    /**
     * 监听网络变化
     *
     * @param newState
     * @param activity
     */
    public void onNetWorkStatusChange(NetWorkState newState, BaseActivity activity) {
        // Expects a non-null activity, which is used to hop onto the UI thread. Only NONE counts
        // as lost: it clears netWorkEnable and notifies noNetWork. Any other state sets
        // netWorkEnable and asks for a reconnect.
        NetWorkState oldState = NetWorkState.WIFI;
        if (NetWorkState.NONE.name().equals(newState.name())) {
            netWorkEnable = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (OnSocketStatusChange listener : listenerList) {
                        listener.noNetWork();
                    }
                }
            });
        } else {
            netWorkEnable = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reconnectSocket();
                }
            });

        }
    }

    /**
     * Tears down and rebuilds the connection. It returns at once while isConnecting is set or the
     * device reports no network. Otherwise onDestroy runs first, which sets isConnecting again,
     * listeners get onConnecting, and create() runs 5000 ms later.
     */
    @Override
    public void reconnectSocket() {
        // 避免重连中。。。被掐断的连接
        if (isConnecting || !NetworkUtil.isNetAvailable(AppUtils.getApplication())) {
            return;
        }

        //关闭连接
        onDestroy();
        // Listeners hear onConnecting before the delay starts, and onConnected only after a later
        // 205 frame.
        for (OnSocketStatusChange listener : listenerList) {
            listener.onConnecting();
        }
        // The no-argument Handler constructor binds to the calling thread's Looper, so this method
        // must be called on a thread that has one.
        LogUtil.e("重新创建连接中。。。");
        //重新连接,延迟5秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                create();
                subscribeContact();
            }
        }, 5000);
    }

    /**
     * Same teardown and rebuild as reconnectSocket, with the same guards, but create() runs after
     * 1000 ms instead of 5000.
     */
    public void reconnectSocket2() {
        if (isConnecting || !NetworkUtil.isNetAvailable(AppUtils.getApplication())) {
            return;
        }
        //关闭连接
        onDestroy();
        for (OnSocketStatusChange listener : listenerList) {
            listener.onConnecting();
        }

        LogUtil.e("马上重新创建连接中。。。");
        //重新连接,延迟1秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                create();
                subscribeContact();
            }
        }, 1000);
    }

    @Override
    public void createSocket() {
        super.createSocket();

        connectSocket();
        subscribeContact();
    }

    @Override
    public void releaseSocket() {
        // Calls unSubscribe after the base release so that topic and job Disposables do not
        // outlive the socket.
        super.releaseSocket();
        unSubscribe();
    }

    @Override
    protected void connect(StompClient mStompClient) {
        mStompClient.connect(getStompHeaders());
    }

    @Override
    protected String getSocketUrl() {
        return AppManager.getBaseUrl() + "ws/websocket";
    }

    @Override
    public void onSocketOpened(LifecycleEvent lifecycleEvent) {
        isFirstSubscribe = true;
        getUserTopics();
    }

    @Override
    public void onSocketClosed(LifecycleEvent lifecycleEvent) {
        for (OnSocketStatusChange listener : listenerList) {
            listener.onDisConnected();
        }
        reconnectSocket();
    }

    @Override
    public void onSocketFailedServerHeartbeat(LifecycleEvent lifecycleEvent) {
        for (OnSocketStatusChange listener : listenerList) {
            listener.onDisConnected();
        }
        reconnectSocket();
    }

    @Override
    public void onSocketError(LifecycleEvent lifecycleEvent) {
        for (OnSocketStatusChange listener : listenerList) {
            listener.onDisConnected();
        }
        reconnectSocket();
    }

    private void subscribeContact() {
    }

    /**
     * Fetches pending call sessions and uses only the first. With no active call session, it is
     * marked accepted and handed to CallManager; during a video call, an "AUDIO" entry switches
     * the call to voice. An empty result or a failure only logs.
     */
    public void getMineOpentok() {
        P2PApiFactory.getInstance().getMineOpentok()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<TokboxBean>>() {
                    @Override
                    protected void onSuccess(List<TokboxBean> data) {
                        if (data != null && data.size() > 0) {
                            TokboxBean tokboxBean = data.get(0);
                            if (CallManager.getInstance().getSession() == null) {
                                tokboxBean.setAccept(true);
                                CallManager.getInstance().onCallReceived(tokboxBean);
                            } else if ("AUDIO".equals(tokboxBean.getType()) &&
                                    CallManager.getInstance().isVideo()) {
                                CallManager.getInstance().onChangedVoiceCall();
                            }
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        LogUtil.e(msg);
                    }
                });
    }

    /**
     * 监听当前账号更新
     *****************************************
     */
    public void getUserTopics() {
        // The user topic is keyed "/user/<personId>" like any channel, so a reopened socket
        // replaces the previous subscription.
        addOneTopic("/user/" + WeTalkCacheUtil.readPersonID());
    }

    /**
     * Decides on sound and vibration in a fixed order. A muted phone or an archived channel stops
     * it unless the user is @-mentioned. Only status-10 messages of the listed content types go
     * further, and a muted conversation then stops it unless @-mentioned. Messages from the user
     * never ring.
     */
    private void ring(MyMessage myMessage) {
        boolean isNeedRing = false;
        boolean isNeedVibrate = false;
        boolean isRemindMute = false;
        // phoneMute comes from the cached user info that case 107 updates from the PC client.
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            isRemindMute = userInfo.isPhoneMute();
        }
        //mute没有@我直接return
        if (isRemindMute && !myMessage.isAitMe()) {
            return;
        }
        // Archived channels stay silent unless the user is @-mentioned; the check uses
        // SessionHelper's cache.
        if (!myMessage.isAitMe() && SessionHelper.isArchiveFromCache(myMessage.getChannelId())) {
            //归档的 没有@我 没有声音
            return;
        }
        //整体逻辑
        if (myMessage.getStatus() == 10
                && (myMessage.getType() == ChatType.GENERAL_CHAT.getValue()
                || myMessage.getType() == ChatType.IMAGE_CHAT.getValue()
                || myMessage.getType() == ChatType.LOCAL_CHAT.getValue()
                || myMessage.getType() == ChatType.VIDEO_CHAT.getValue()
                || myMessage.getType() == ChatType.AUDIO_CHAT.getValue()
                || myMessage.getType() == ChatType.EMOJI_CHAT.getValue()
                || myMessage.getType() == ChatType.FILE_CHAT.getValue()
                || myMessage.getType() == ChatType.Card_CHAT.getValue()
                || myMessage.getType() == ChatType.GROUP_CARD_CHAT.getValue()
                || myMessage.getType() == ChatType.COLLECTION.getValue()
                || myMessage.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue()
                || myMessage.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue()
                || myMessage.getType() == ChatType.MOMENT_SHARED.getValue()
                || myMessage.getType() == ChatType.CREATE_GROUP_GAME.getValue())) {

            // An @-mention skips the per-conversation mute check. Otherwise the first conversation
            // with the same channel id decides, and a channel that is not in the list counts as
            // not muted.
            if (!myMessage.isAitMe()) {
                for (BCConversation conversation : ChatManger.getInstance().getConversationList()) {
                    if (conversation.getChannelId().equals(myMessage.getChannelId())) {
                        if (conversation.isMuteNotifications()) {
                            //只有@我可以通过
                            return;
                        }
                        break;
                    }
                }
            }

            //不是自己的消息
            if (!WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId())) {
                //app是否在后台
                boolean isOnBackGround = isAppOnBackground();
                //查询本地账号设置
                RemindSettingNewDto remindSettingBean = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto();

                //查询关于 声音 设置
                if ((remindSettingBean.newMsgRemind == 1 && isOnBackGround) ||
                        (remindSettingBean.appSurviveMsgRemind == 1 && !isOnBackGround)) {
                    // Sound depends on where the app is: newMsgRemind applies in the background
                    // and appSurviveMsgRemind in the foreground. For example, backgrounded with
                    // newMsgRemind 1 rings, while foreground with appSurviveMsgRemind 0 does not.
                    isNeedRing = true;
                } else {
                    isNeedRing = false;
                }

                //如果app在前台 关于 震动的 设置
                if (!isOnBackGround && remindSettingBean.appSurviveMsgShake == 1) {
                    // Vibration is only possible in the foreground with appSurviveMsgShake set; in
                    // the background it is never requested here.
                    isNeedVibrate = true;
                }
            }
        }
        // Each effect has its own 2000 ms throttle, so a sound can be allowed while the vibration
        // is held back, and the other way round.
        if (isNeedRing) {
            if (!isFastPlaySound()) {
                RingtoneUtils.getInstance().play(getNotificationSound(AppUtils.getApplication()));
            }
        }

        if (isNeedVibrate) {
            if (!isFastVibrate()) {
                vibrate();
            }
        }
    }

    /**
     * Returns false and records the time when more than 2000 ms have passed since the last sound
     * that was allowed. For example, with last 10,000, a call at 11,500 returns true and leaves
     * last unchanged, while one at 12,001 returns false and sets last to 12,001.
     */
    public static boolean isFastPlaySound() {
        //先调节频率
        long time = NetTimeUtil.currentTimeMillis();
        if ((time - lastPlaySoundTime) > PLAY_SOUND_SPACE_TIME) {
            lastPlaySoundTime = time;
            return false;
        }
        return true;
    }

    /**
     * Same rule as isFastPlaySound applied to vibration: a call more than 2000 ms after the last
     * allowed one returns false and records the new time.
     */
    public static boolean isFastVibrate() {
        //先调节频率
        long time = NetTimeUtil.currentTimeMillis();
        if ((time - lastVibrateTime) > VIBRATE_SPACE_TIME) {
            lastVibrateTime = time;
            return false;
        }
        return true;
    }

    private static Uri getNotificationSound(Context context) {
        NewsWarningToneData warningToneData = new NewsWarningToneData();
        WarningToneOption warningToneOption = warningToneData.getSelectedOption();
        if (warningToneOption == null) {
            warningToneOption = warningToneData.getDefault();
        }
        String name = warningToneOption.soundFileName;
        String packageName = context.getPackageName();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/raw/" + name);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) AppUtils.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates once for 200 ms; when the system returns no Vibrator, nothing happens.
            vibrator.vibrate(200);
        }
    }

    /**
     * Counts as background when the application object is missing or GlobalApplication reports
     * zero activities; ring uses this to choose between the background and foreground settings.
     */
    private boolean isAppOnBackground() {
        if (AppUtils.getApplication() == null) {
            return true;
        }
        return ((GlobalApplication) AppUtils.getApplication()).getActivityCount() == 0;
    }
}
