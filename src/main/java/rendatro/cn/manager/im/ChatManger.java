package rendatro.cn.manager.im;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.imui.commons.models.AltInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.s3.FileInfo;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import ua.naiksoftware.stomp.StompClient;

/**
 * Chat state of the signed-in user: the open conversation, the conversation lists shown by the
 * chat and archive screens, per-channel unread counts and newest messages, and the outgoing
 * messages (uploaded, encrypted and sent over STOMP, kept until the server echoes them).
 */
public class ChatManger {

    private static volatile ChatManger sInstance;

    /** Shared with the conversation list and archive screens, which edit them in place. */
    public final List<BCConversation> mUnArchiveChatList = new ArrayList<>();
    public final List<BCConversation> mArchiveChatList = new ArrayList<>();

    private BCConversation mCurrentConversation;
    private final Map<String, MyMessageDB> mNewMsgMap = new ConcurrentHashMap<>();
    private final Map<String, MyMessageDB> mFirstSucceedMap = new ConcurrentHashMap<>();
    private final Map<String, MyMessageDB> mSynMsgMap = new ConcurrentHashMap<>();
    /** Outgoing messages by localId until the server echoes them, and their prepared bodies. */
    private final Map<String, MyMessage> mMessageOrg = new ConcurrentHashMap<>();
    private final Map<String, String> mSendBody = new LinkedHashMap<>();
    private final Map<String, Long> mSentAt = new ConcurrentHashMap<>();
    /** A message without echo is sent again only after this long, so a slow echo does not double it. */
    private static final long RESEND_AFTER = 10 * 1000L;
    private final List<ConversationUnReadChangedListener> mUnReadListeners = new CopyOnWriteArrayList<>();

    private static final Set<Integer> UNREAD_TYPES = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 28, 30, 65, 66, 67, 80, 90, 94, 95));
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    public static ChatManger getInstance() {
        if (sInstance == null) {
            synchronized (ChatManger.class) {
                if (sInstance == null) {
                    sInstance = new ChatManger();
                }
            }
        }
        return sInstance;
    }

    private ChatManger() {
        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onSendFailMessage(String tempKey, MyMessage returnMessage, String errMsg) {
                for (MyMessage message : mMessageOrg.values()) {
                    if (tempKey.equals(message.getTempKey())) {
                        setSendFailed(message);
                    }
                }
                if (StringUtils.isNotBlank(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }
        }, null);
    }

    // ---------------------------------------------------------------- current conversation

    public BCConversation getCurrentConversation() {
        return mCurrentConversation;
    }

    public void setCurrentConversation(BCConversation conversation) {
        mCurrentConversation = conversation;
    }

    public void updateCurrentConversation(BCConversation conversation) {
        if (mCurrentConversation != null && mCurrentConversation.getChannelId().equals(conversation.getChannelId())) {
            mCurrentConversation = conversation;
        }
    }

    /** Clears the open conversation if it is the given one (any, when null). */
    public void deleteCurrentConversation(BCConversation conversation) {
        if (mCurrentConversation != null && (conversation == null
                || mCurrentConversation.getChannelId().equals(conversation.getChannelId()))) {
            mCurrentConversation = null;
        }
    }

    public BCConversationDB getCurrentConversationDB() {
        if (mCurrentConversation == null) {
            return null;
        }
        return LocalRepository.getInstance().getConversationByID(mCurrentConversation.getChannelId());
    }

    /** Stores the input box state (keys of BaseChatFragment.getDraftMessage) on the conversation. */
    public void setCurrentConversationDraftMessage(BCConversationDB conversationDB, HashMap<String, String> draft) {
        if (conversationDB == null || draft == null) {
            return;
        }
        String type = draft.get("draftRelevancyType");
        conversationDB.setDraftRelevancyLocalId(draft.get("draftRelevancyLocalId"));
        conversationDB.setDraftRelevancyType(StringUtils.isBlank(type) ? 0 : Integer.parseInt(type));
        conversationDB.setDraftText(draft.get("draftText"));
        conversationDB.setDraftOrgText(draft.get("draftOrgText"));
        LocalRepository.getInstance().updateConversation(conversationDB);
        BCConversation conversation = getConversationFromList(conversationDB.getChannelId());
        if (conversation != null) {
            conversation.setDraftRelevancyLocalId(conversationDB.getDraftRelevancyLocalId());
            conversation.setDraftRelevancyType(conversationDB.getDraftRelevancyType());
            conversation.setDraftText(conversationDB.getDraftText());
            conversation.setDraftOrgText(conversationDB.getDraftOrgText());
            RxBus.getInstance().post(new ConversationEvent(conversation, true));
        }
    }

    public void setConversationsIsRead(BCConversationDB conversationDB) {
        conversationDB.setHasAitUnRead(0);
        saveUnread(conversationDB.getChannelId(), 0);
    }

    // ---------------------------------------------------------------- conversation lists

    /** Unarchived and archived conversations (a copy). */
    public List<BCConversation> getConversationList() {
        List<BCConversation> list = new ArrayList<>(mUnArchiveChatList);
        list.addAll(mArchiveChatList);
        return list;
    }

    public BCConversation getConversationFromList(String channelId) {
        for (BCConversation conversation : getConversationList()) {
            if (conversation.getChannelId().equals(channelId)) {
                return conversation;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- unread counts

    public void addConversationUnReadChangedListener(ConversationUnReadChangedListener listener, BaseActivity activity) {
        mUnReadListeners.add(listener);
        if (activity != null) {
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    mUnReadListeners.remove(listener);
                }
            });
        }
    }

    /** Recounts a channel's unread messages from the database. */
    public void refreshUnReadByChannelId(String channelId) {
        saveUnread(channelId, LocalRepository.getInstance().getOneConversationUnReadNum(channelId));
    }

    /** Stores a channel's unread count on its conversation row and tells the listeners. */
    public void saveUnread(String channelId, int unread) {
        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(channelId);
        if (conversationDB != null) {
            conversationDB.setUnreadMessage(unread);
            LocalRepository.getInstance().updateConversation(conversationDB);
        }
        UIHandler.run(() -> {
            BCConversation conversation = getConversationFromList(channelId);
            if (conversation != null) {
                conversation.setUnreadMessage(unread);
            }
            for (ConversationUnReadChangedListener listener : mUnReadListeners) {
                listener.onUnReadNumberChanged(channelId, unread);
            }
        });
    }

    /** Unread messages of the unarchived, not muted conversations. */
    public int getAllUnreadMessageCount() {
        return countUnread(LocalRepository.getInstance().getBCExcludeBLAndArch(), false);
    }

    /** Unread messages of the archived, not muted conversations. */
    public int getArchiveUnreadMessageCount() {
        return countUnread(LocalRepository.getInstance().getChatArchExcludeBL(), false);
    }

    /** Unread messages of all archived conversations, muted ones included. */
    public int getArchiveUnreadMessageCount2() {
        return countUnread(LocalRepository.getInstance().getChatArchExcludeBL(), true);
    }

    private int countUnread(List<BCConversation> conversations, boolean withMuted) {
        int count = 0;
        for (BCConversation conversation : conversations) {
            if (withMuted || !conversation.isMuteNotifications()) {
                count += LocalRepository.getInstance().getOneConversationUnReadNum(conversation.getChannelId());
            }
        }
        return count;
    }

    public boolean IsUnreadMassage(MyMessage message) {
        return !message.isRead()
                && !WeTalkCacheUtil.readPersonID().equals(message.getUserId())
                && (message.getStatus() == 10 || message.getStatus() == 1)
                && message.getStyle() != 4
                && UNREAD_TYPES.contains(message.getType())
                && (!message.isDestruct() || message.getMsgReadTime() > NetTimeUtil.currentTimeMillis());
    }

    // ---------------------------------------------------------------- per-channel messages

    public MyMessageDB getNewMsgDBByChannelId(String channelId) {
        MyMessageDB messageDB = mNewMsgMap.get(channelId);
        if (messageDB == null) {
            refreshOneNewMsgDBByChannelId(channelId);
            messageDB = mNewMsgMap.get(channelId);
        }
        return messageDB;
    }

    public void refreshOneNewMsgDBByChannelId(String channelId) {
        MyMessageDB messageDB = LocalRepository.getInstance().getOneNewMessageDB(channelId);
        if (messageDB != null) {
            mNewMsgMap.put(channelId, messageDB);
        } else {
            mNewMsgMap.remove(channelId);
        }
    }

    /** Newest message the server confirmed in a channel: the point message sync starts after. */
    public MyMessageDB getFirstSucceedByChannelId(String channelId) {
        MyMessageDB messageDB = mFirstSucceedMap.get(channelId);
        if (messageDB == null) {
            messageDB = LocalRepository.getInstance().getMessageDBFirstSucceed(channelId);
            if (messageDB != null) {
                mFirstSucceedMap.put(channelId, messageDB);
            }
        }
        return messageDB;
    }

    public void setFirstSucceedToList2(MyMessage message) {
        setFirstSucceedToList3(ObjUtil.convert(message));
    }

    public void setFirstSucceedToList3(MyMessageDB messageDB) {
        mFirstSucceedMap.put(messageDB.getChannelId(), messageDB);
    }

    /** The sync starting points, kept while a sync runs so a reconnect does not move them. */
    public MyMessageDB getSynMsg(String channelId) {
        return mSynMsgMap.get(channelId);
    }

    public void setSynMsg() {
        for (Map.Entry<String, MyMessageDB> entry : mFirstSucceedMap.entrySet()) {
            if (!mSynMsgMap.containsKey(entry.getKey())) {
                mSynMsgMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void removeSynMsgAll() {
        mSynMsgMap.clear();
    }

    // ---------------------------------------------------------------- message rules

    /** Known message types; every style of them is shown. */
    public boolean IsSupportMassage(int type, int style) {
        for (ChatType chatType : ChatType.values()) {
            if (chatType.getValue() == type) {
                return true;
            }
        }
        return false;
    }

    /** A message this client cannot show; local-only messages are also dropped when fromNet. */
    public boolean IsNoHandle(MyMessage message, boolean fromNet) {
        return !IsSupportMassage(message.getType(), message.getStyle())
                || fromNet && message.getType() == ChatType.EVENT_CHAT.getValue();
    }

    public boolean IsNoHandle(MyMessage message) {
        return IsNoHandle(message, false);
    }

    /** Offline for more than a day (a user never seen online counts as not offline). */
    public boolean IsOffLine24Hours(OnlineBean onlineBean) {
        return onlineBean != null && !onlineBean.isOnline()
                && NetTimeUtil.currentTimeMillis() - onlineBean.getLastOnlineTime() > DAY_MILLIS;
    }

    public boolean IsOffLine24Hours(String userId) {
        OnlineBeanDB onlineBeanDB = LocalRepository.getInstance().getOnlineBeanByUserId(userId);
        return onlineBeanDB != null && IsOffLine24Hours(ObjUtil.convert(onlineBeanDB));
    }

    public String decryptMessage(String message, String channelId) {
        if (StringUtils.isBlank(message)) {
            return message;
        }
        return MessageHelper.decryptMsg(message, channelId);
    }

    // ---------------------------------------------------------------- local media paths

    public static String getMsgPicturePath(String channelId, String urlOrName) {
        return FilePathUtil.getDownloadPictureFolder() + "/" + channelId + "/" + fileName(urlOrName);
    }

    public static String getMsgVideoPath(String channelId, String urlOrName) {
        return FilePathUtil.getDownloadVideoFolder() + "/" + channelId + "/" + fileName(urlOrName);
    }

    public static String getMsgSoundPath(String channelId, String urlOrName) {
        return FilePathUtil.getDownloadSoundFolder() + "/" + channelId + "/" + fileName(urlOrName);
    }

    public static String getMsgAttachPath(String channelId, String urlOrName) {
        return FilePathUtil.getDownloadAttachFolder() + "/" + channelId + "/" + fileName(urlOrName);
    }

    /** Last path segment of a url or path, without its query. */
    private static String fileName(String urlOrName) {
        String name = urlOrName == null ? "" : urlOrName;
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }
        return name.substring(name.lastIndexOf("/") + 1);
    }

    /** Local copy of a media message's file (picture, video, sound or attachment folder). */
    public static String getMsgMediaPath(MyMessage message, String name) {
        int type = message.getType();
        if (type == ChatType.IMAGE_CHAT.getValue()) {
            return getMsgPicturePath(message.getChannelId(), name);
        } else if (type == ChatType.VIDEO_CHAT.getValue()) {
            return getMsgVideoPath(message.getChannelId(), name);
        } else if (type == ChatType.AUDIO_CHAT.getValue()) {
            return getMsgSoundPath(message.getChannelId(), name);
        }
        return getMsgAttachPath(message.getChannelId(), name);
    }

    // ---------------------------------------------------------------- sending

    /**
     * Stores the message as sending (999), uploads a local media file to the chat storage, then
     * sends it encrypted to "/message/send" with its tempKey as receipt. The server's 301 echo
     * (removeMessageOrg) or 306 failure ends it.
     */
    public void sendMsg(MyMessage message) {
        if (StringUtils.isBlank(message.getTempKey())) {
            message.setTempKeyByNetTime();
        }
        if (StringUtils.isBlank(message.getUserId())) {
            message.setUserId(WeTalkCacheUtil.readPersonID());
        }
        if (message.getUser() == null) {
            message.setUser(WeTalkCacheUtil.readUserInfo());
        }
        if (message.getCreatedAtLong() == 0) {
            message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
        }
        message.setStatus(999);
        mMessageOrg.put(message.getLocalId(), message);
        ThreadUtil.request(() -> {
            LocalRepository.getInstance().saveOneMessage(message);
            refreshOneNewMsgDBByChannelId(message.getChannelId());
            File file = getLocalMediaFile(message);
            if (file == null) {
                send(message);
                return;
            }
            String name = StringUtils.isNotBlank(message.getLocalMediaId()) ? message.getLocalMediaId() : file.getName();
            String cachePath = getMsgMediaPath(message, name);
            try {
                if (!new File(cachePath).exists()) {
                    FileUtil.copyFile(file.getAbsolutePath(), cachePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            upload(message, name, file);
        });
    }

    private File getLocalMediaFile(MyMessage message) {
        int type = message.getType();
        if (type != ChatType.IMAGE_CHAT.getValue() && type != ChatType.VIDEO_CHAT.getValue()
                && type != ChatType.AUDIO_CHAT.getValue() && type != ChatType.FILE_CHAT.getValue()) {
            return null;
        }
        String path = message.getMessage();
        if (StringUtils.isBlank(path) || path.startsWith("http")) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private void upload(MyMessage message, String name, File file) {
        String localId = message.getLocalId();
        S3UploadManager uploadManager = S3UploadManager.getInstance();
        uploadManager.s3UploadFile(name, uploadManager.getMessageS3Path(message, message.getUserId()), file,
                new MyResultListener<StorageUploadFileResult>() {
                    @Override
                    public void onResult(StorageUploadFileResult result) {
                        WeTalkCacheUtil.removeFileInfo(localId);
                        message.setMessage(result.getKey());
                        ThreadUtil.request(() -> send(message));
                    }

                    @Override
                    public void onProgressChanged(long soFarBytes, long totalBytes, int percentage) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.key = localId;
                        fileInfo.progress = percentage;
                        WeTalkCacheUtil.setFileInfo(fileInfo);
                    }

                    @Override
                    public void onError(StorageException exception) {
                        WeTalkCacheUtil.removeFileInfo(localId);
                        setSendFailed(message);
                    }
                });
    }

    private void send(MyMessage message) {
        if (!mMessageOrg.containsKey(message.getLocalId())) {
            return;
        }
        String channelId = message.getChannelId();
        Map<String, Object> body = new HashMap<>();
        body.put("channelId", channelId);
        body.put("type", message.getType());
        body.put("style", message.getStyle());
        body.put("message", MessageHelper.encryptMsg(message.getMessage(), channelId));
        body.put("addedMessage", MessageHelper.encryptMsg(message.getAddedMessage(), channelId));
        body.put("altMessage", MessageHelper.encryptMsg(message.getAltMessage(), channelId));
        body.put("altInfo", encryptAltInfo(message.getAltInfo()));
        body.put("aitInfo", message.getAitInfo());
        body.put("tempKey", message.getTempKey());
        body.put("uuid", message.getUuid());
        body.put("fileSize", message.getFileSize());
        body.put("fileWidth", message.getFileWidth());
        body.put("fileHeight", message.getFileHeight());
        body.put("fileName", message.getFileName());
        body.put("localMediaId", message.getLocalMediaId());
        body.put("destruct", message.isDestruct());
        body.put("destructSeconds", message.getDestructSeconds());
        body.put("needClick", message.isNeedClick());
        body.put("forwardedUserId", message.getForwardedUserId());
        body.put("sourceId", message.getSourceId());
        body.put("batchNo", message.getBatchNo());
        body.put("thumbnail", message.getThumbnail());
        body.put("shareText", message.getShareText());
        body.put("senderType", message.getSenderType());
        String json = JSONUtil.toJson(body);
        synchronized (mSendBody) {
            mSendBody.put(message.getLocalId(), json);
        }
        mSentAt.put(message.getLocalId(), System.currentTimeMillis());
        StompWebSocketManger.getInstance().sendStompMsg2("/message/send", json, message.getTempKey());
    }

    private String encryptAltInfo(String altInfoStr) {
        AltInfo altInfo = StringUtils.isBlank(altInfoStr) ? null : JSONUtil.toBean(altInfoStr, AltInfo.class);
        if (altInfo == null) {
            return altInfoStr;
        }
        String channelId = altInfo.getChannelId();
        altInfo.setMessage(MessageHelper.encryptMsg(altInfo.getMessage(), channelId));
        altInfo.setAltMessage(MessageHelper.encryptMsg(altInfo.getAltMessage(), channelId));
        altInfo.setAddedMessage(MessageHelper.encryptMsg(altInfo.getAddedMessage(), channelId));
        return JSONUtil.toJson(altInfo);
    }

    private void setSendFailed(MyMessage message) {
        if (mMessageOrg.remove(message.getLocalId()) == null) {
            return;
        }
        forgetBody(message.getLocalId());
        message.setStatus(-1);
        ThreadUtil.request(() -> {
            LocalRepository.getInstance().saveOneMessage(message);
            refreshOneNewMsgDBByChannelId(message.getChannelId());
            EventBusUtil.post("update_message_state");
        });
    }

    /**
     * The server copy of a message this client sent: the pending original is dropped and the copy
     * is stored and shown in its place.
     */
    public void removeMessageOrg(MyMessage message) {
        if (StringUtils.isBlank(message.getId()) || mMessageOrg.remove(message.getLocalId()) == null) {
            return;
        }
        forgetBody(message.getLocalId());
        StompWebSocketManger.getInstance().handleMessage(message);
    }

    private void forgetBody(String localId) {
        synchronized (mSendBody) {
            mSendBody.remove(localId);
        }
        mSentAt.remove(localId);
    }

    /** Sends again the prepared messages still waiting for their echo (of one channel, or all). */
    public void dispatchStompMessageOrg(String channelId) {
        StompClient client = StompWebSocketManger.getInstance().getStompClient();
        if (client == null || !client.isConnected()) {
            return;
        }
        List<Map.Entry<String, String>> bodies;
        synchronized (mSendBody) {
            bodies = new ArrayList<>(mSendBody.entrySet());
        }
        for (Map.Entry<String, String> entry : bodies) {
            MyMessage message = mMessageOrg.get(entry.getKey());
            Long sentAt = mSentAt.get(entry.getKey());
            if (message != null && (channelId == null || channelId.equals(message.getChannelId()))
                    && sentAt != null && System.currentTimeMillis() - sentAt > RESEND_AFTER) {
                mSentAt.put(entry.getKey(), System.currentTimeMillis());
                StompWebSocketManger.getInstance().sendStompMsg2("/message/send", entry.getValue(), message.getTempKey());
            }
        }
    }

    /** Typing state in the open conversation: 1 typing, 2 recording, 100 stopped. */
    public void sendKeyboardInputting(int status) {
        if (mCurrentConversation == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("channelId", mCurrentConversation.getChannelId());
        body.put("status", status);
        StompWebSocketManger.getInstance().sendStompMsg("/message/inputting", JSONUtil.toJson(body));
    }

    /**
     * Tells the sender that a message reached this device. A message this device is still sending
     * (shown through handleMessage before its echo) has no server id yet: nothing to acknowledge.
     */
    public void sendMsgReceived(String chatId) {
        if (StringUtils.isBlank(chatId)) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("chatId", chatId);
        MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByMsgId(chatId);
        if (messageDB != null) {
            body.put("channelId", messageDB.getChannelId());
        }
        StompWebSocketManger.getInstance().sendStompMsg("/message/received", JSONUtil.toJson(body));
    }

    /** Forgets everything of the signed-out user. */
    public void onDestroy() {
        mCurrentConversation = null;
        mUnArchiveChatList.clear();
        mArchiveChatList.clear();
        mNewMsgMap.clear();
        mFirstSucceedMap.clear();
        mSynMsgMap.clear();
        mMessageOrg.clear();
        synchronized (mSendBody) {
            mSendBody.clear();
        }
        mSentAt.clear();
        mUnReadListeners.clear();
    }

    public static abstract class ConversationUnReadChangedListener {
        public abstract void onUnReadNumberChanged(String channelId, int number);
    }
}
