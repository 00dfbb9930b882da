/*
 * Models one chat conversation: server data such as channel, sender, timestamps, unread and pin
 * state, plus a locally kept draft and flags for selection, checkboxes and expansion. Most members
 * are plain accessors. The channel and online-status getters load their values lazily from
 * LocalRepository on first use and cache them, and the target user falls back to the public user's
 * ID. Identity is the channel ID alone: equals, hashCode and isSameConversation compare only
 * channelId, and the static helpers turn a null conversation or channel into false or an empty
 * string.
 */
package rendatro.cn.model.bean.im;

import android.text.TextUtils;

import com.belvelor.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.Objects;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;

/**
 * Implements Serializable, so every non-transient field type (ChannelBean, OnlineBean, MUserInfo,
 * MyMessage, LightText) must also be serializable for Java serialization of a conversation to
 * succeed.
 */
public class BCConversation implements Serializable {
  private String key;
  private String userId;
  private long chatId;
    private String message;
    private int messageType;
    private OnlineBean onlineJson;
    private MUserInfo publicUser;
    private String channelId;
    private String targetUserId;
    private String title;
    private int status;
    private String lastUpdateTime;
    private ChannelBean channel;
    /**
     * Kept next to the sendAt string with no setter linking them, so code that updates one of the
     * pair must update the other itself.
     */
    private long sendAtLong;
    private String startReadAt;
    /**
     * isSelected, isExpanded and the two checkbox flags start false and change only through their
     * setters; nothing in this class reads them.
     */
    private boolean isSelected = false;
    private boolean muteNotifications;
    private boolean isExpanded = false;


    private int type;
    private boolean hasAitUnRead;
    private boolean isCheckBox = false;
  private boolean isHasCheckBox = false;
    private String draftText; //草稿
    private int draftRelevancyType; //草稿类型
    private String draftRelevancyLocalId; // 回复或转发的消息Id
    private String draftOrgText; // 被回复的Text
    private String sendAt;
    private String stickyOnTopAt;
    private boolean stickyOnTop;
    private long stickyOnTopAtLong;
    private int unreadMessage;
    private long startReadAtLong;
    private String lastReadChatId;
    private long createdAtLong;
    private long updatedAtLong;
    private boolean messageArchive;


    /**
     * Held as a reference to a message object; this class neither creates nor clears it.
     */
    private MyMessage currentSendMessage;

    /**
     * Starts as an empty string rather than null, so callers get "" from getKeyWord until a setter
     * stores something else.
     */
    private String keyWord = "";

    public LightText mainInfo;//用于显示的正常文本
    public LightText minorInfo;//用于显示的正常文本
    /**
     * Starts at -1, so code reading it before a match is recorded sees -1 rather than Java's
     * default 0.
     */
    public int minorInfoMatchType = -1;//次要文本匹配的类型

    public boolean isMessageArchive() {
        return messageArchive;
    }

    public void setMessageArchive(boolean messageArchive) {
        this.messageArchive = messageArchive;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isCheckBox() {
        return isCheckBox;
    }

    public void setCheckBox(boolean checkBox) {
        isCheckBox = checkBox;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHasCheckBox() {
        return isHasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        isHasCheckBox = hasCheckBox;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public String getTargetUserId() {
        // Falls back to the public user's ID when the stored target is blank. For example,
        // targetUserId "" with a public user whose ID is "42" yields "42", while a blank target
        // with no public user returns the blank value unchanged.
        if (StringUtils.isBlank(targetUserId) && getPublicUser() != null) {
            return getPublicUser().getId();
        }
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }


    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSendAt() {
        return sendAt;
    }

    public void setSendAt(String sendAt) {
        this.sendAt = sendAt;
    }

    public long getSendAtLong() {
        return sendAtLong;
    }

    public void setSendAtLong(long sendAtLong) {
        this.sendAtLong = sendAtLong;
    }

    public long getStartReadAtLong() {
        return startReadAtLong;
    }

    public void setStartReadAtLong(long startReadAtLong) {
        this.startReadAtLong = startReadAtLong;
    }

    public String getStartReadAt() {
        return startReadAt;
    }

    public void setStartReadAt(String startReadAt) {
        this.startReadAt = startReadAt;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isMuteNotifications() {
        return muteNotifications;
    }

    public void setMuteNotifications(boolean muteNotifications) {
        this.muteNotifications = muteNotifications;
    }

    public MUserInfo getPublicUser() {
        return publicUser;
    }

    public void setPublicUser(MUserInfo publicUser) {
        this.publicUser = publicUser;
    }


    public ChannelBean getChannel() {
        // The repository is queried only while channel is null, so a found channel is cached for
        // later calls; a lookup that leaves it null is retried on every call, and setChannel(null)
        // forces a reload.
        if (channel == null){
            this.channel = ObjUtil.convert(LocalRepository.getInstance().getChannelByChannelId(channelId));
        }
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }


    public String getDraftRelevancyLocalId() {
        return draftRelevancyLocalId;
    }

    public void setDraftRelevancyLocalId(String draftRelevancyLocalId) {
        this.draftRelevancyLocalId = draftRelevancyLocalId;
    }

    public int getDraftRelevancyType() {
        return draftRelevancyType;
    }

    public void setDraftRelevancyType(int draftRelevancyType) {
        this.draftRelevancyType = draftRelevancyType;
    }


    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStickyOnTopAt() {
        return stickyOnTopAt;
    }

    public void setStickyOnTopAt(String stickyOnTopAt) {
        this.stickyOnTopAt = stickyOnTopAt;
    }


    public long getStickyOnTopAtLong() {
        return stickyOnTopAtLong;
    }

    public void setStickyOnTopAtLong(long stickyOnTopAtLong) {
        this.stickyOnTopAtLong = stickyOnTopAtLong;
    }

    public String getLastReadChatId() {
        return lastReadChatId;
    }

    public void setLastReadChatId(String lastReadChatId) {
        this.lastReadChatId = lastReadChatId;
    }


    public boolean isHasAitUnRead() {
        return hasAitUnRead;
    }

    public void setHasAitUnRead(boolean hasAitUnRead) {
        this.hasAitUnRead = hasAitUnRead;
    }


    public String getDraftOrgText() {
        return draftOrgText;
    }

    public void setDraftOrgText(String draftOrgText) {
        this.draftOrgText = draftOrgText;
    }

    public OnlineBean getOnlineJson() {
        // Loaded and cached like getChannel, but keyed by getTargetUserId, so the result depends
        // on the public-user fallback; once cached, it is not reloaded if the target user changes
        // later.
        if (onlineJson == null){
            this.onlineJson = ObjUtil.convert(LocalRepository.getInstance().getOnlineBeanByUserId(getTargetUserId()));
        }
        return onlineJson;
    }

    public void setOnlineJson(OnlineBean onlineJson) {
        this.onlineJson = onlineJson;
    }


    public MyMessage getCurrentSendMessage() {
        return currentSendMessage;
    }

    public void setCurrentSendMessage(MyMessage currentSendMessage) {
        this.currentSendMessage = currentSendMessage;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


    /**
     * Plain flag with no logic here; it is set and read only through its accessors.
     */
    private boolean needSyncMsg;

    public boolean isNeedSyncMsg() {
        return needSyncMsg;
    }

    public void setNeedSyncMsg(boolean needSyncMsg) {
        this.needSyncMsg = needSyncMsg;
    }

    /**
     * 是否是相同的会话
     *
     * @return : false 不同的会话
     */
    public static final boolean isSameConversation(BCConversation newConversation, BCConversation oldConversation) {
        // Either side null means not the same conversation, even when both are null.
        if (newConversation == null || oldConversation == null) {
            return false;
        }
        // Compares channel IDs only, so newConversation must have a non-null channel ID or equals
        // is called on null.
        return newConversation.getChannelId().equals(oldConversation.getChannelId());
    }

    /**
     * 获取会话的名称
     */
    public static final String getRemarkName(BCConversation conv) {
        // Each guard below calls getChannel, which may query the repository on first use; any null
        // along conversation, channel or participant yields an empty string instead of delegating
        // to ChannelBean.getRemarkName.
        if (conv == null) {
            return "";
        }
        if (conv.getChannel() == null) {
            return "";
        }
        if (conv.getChannel().getParticipant() == null) {
            return "";
        }
        return ChannelBean.getRemarkName(conv.getChannel());
    }

    public static boolean isGroup(BCConversation conversation) {
        if (conversation == null) {
            return false;
        }

        if (conversation.getChannel() == null) {
            return false;
        }
        // Returns true only when the channel's type equals 2; a null conversation or a channel
        // that cannot be resolved gives false.
        return conversation.getChannel().getType() == 2;
    }


    public String getMaxReceivedChatId() {
        return maxReceivedChatId;
    }

    public void setMaxReceivedChatId(String maxReceivedChatId) {
        this.maxReceivedChatId = maxReceivedChatId;
    }

    /**
     * Stored as a string, like lastReadChatId, while chatId is a long.
     */
    private String maxReceivedChatId;

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public long getUpdatedAtLong() {
        return updatedAtLong;
    }

    public void setUpdatedAtLong(long updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Just stored and returned; this class does not read or transform it.
     */
    private String msgSecretKey;

    public String getMsgSecretKey() {
        return msgSecretKey;
    }

    public void setMsgSecretKey(String msgSecretKey) {
        this.msgSecretKey = msgSecretKey;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof BCConversation) {
            BCConversation other = (BCConversation) obj;
            // TextUtils.equals treats two nulls as equal, so two conversations without a channel
            // ID compare equal; all other fields, including title and unread count, are ignored.
            return TextUtils.equals(channelId, other.channelId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only channelId to stay consistent with equals; changing channelId after the
        // object is placed in a HashSet or used as a HashMap key leaves it in the wrong bucket.
        return Objects.hash(channelId);
    }
}
