/*
 * Chat message model read by the IM UI through IMessage and by the image viewer through Photo.
 * Most members are field accessors, but several derive values: a blank sender falls back to the
 * cached own ID and is stored, sender and operator profiles come from LocalRepository, and the
 * local id, image id and sort time are chosen from tempKey, the server id and the creation time in
 * fixed orders. isExpired checks the creation day against retention settings and caches a true
 * result. getDisplayText swaps [@id] markers in text messages for member names, and save and
 * setExpiredAndSaveDB write the message through LocalRepository.
 */
package rendatro.cn.model.bean.im;

import android.text.TextUtils;

import com.github.iielse.imageviewer.core.Photo;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.view.selectedview.IntentRange;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.SkBean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MyMessage extends IMessage implements Serializable, Photo {

    private int type;// 消息类型
    private String id;// 消息id
    private String message;//消息内容

    private boolean isOther;//是不是自己发的消息，主要是为了分左右页面显示
    private boolean unreadMessage=true;//是否为未读消息
    /**
     * Filled lazily by getUser from LocalRepository; getFromUser and getBCID read the field
     * directly and do not trigger that lookup.
     */
    private MUserInfo user;//本地消息发送方
    private MUserInfo targetUser;//本地消息接收方

    private String userId;//消息发送者ID
    private String userName;//消息发送者用户姓名

    /**
     * Passed to SessionHelper.isCollect by isCollectMessage, so the channel, not collectId,
     * decides whether getSortTime takes its collection branch.
     */
    private String channelId;// 频道id
    private int status; // 消息发送状态
    private boolean isAitMe;

    /**
     * 界面消息样式
     */
    private int style;

    /**
     * A clicked message reports as voice-read even when voiceRead is false, so setClicked also
     * changes this result.
     */
    @Override
    public boolean isVoiceRead() {
        if (clicked) return clicked;
        return voiceRead;
    }

    private boolean voiceRead;

    /**
     * Numeric string when set by setTempKeyByNetTime; imageId and getSortTime parse it as a
     * number, and getMsgLocalId and getLocalId append the sender id to it.
     */
    private String tempKey;//用于比较的本地uuid 作为本地id

    private String shareText;//用于分享
    private int senderType;//消息发送者类型

    /**
     * Used as the local id only when it is not blank and the sender id starts with "admin-";
     * otherwise the tempKey-based id applies.
     */
    private String uuid;//消息本地id 参考值
    private String localId;
    private String sendMessage;
    private boolean isHttpSend;//HTTP 是否发送成功
    private boolean isShowSendToast;//是否显示发送失败的提示
    private String addedMessage;
    /**
     * The initial "0" is the no-collection value checked by hasCollectId and, through it, by
     * isExpired and getSortTime.
     */
    private String collectId = "0";// 收藏id
    private boolean msgReceived;//服务器接收状态
    private long msgReadTime;

    //翻译
    private int translateStatus;
    private String translateText;
    /**
     * Given to Timestamp as milliseconds; getSortTime multiplies it by 1000 to match the scale of
     * a tempKey made by setTempKeyByNetTime.
     */
    private long createdAtLong;//消息创建的时间
    private long updatedAtLong;
    private long fileSize;
    private int fileWidth;//图片或者视频用
    private int fileHeight;//图片或者视频用
    private MUserInfo forwardedUser;
    private String forwardedUserId;
    private String sourceId; // 转发消息源消息的 message id

    // 是否过期
    private boolean expired = false;
    private String altInfo;
    private String altMessage;
    //被操作人
    private List<OperatorBean> operated;

    public boolean isLoadNet() {
        return IsLoadNet;
    }

    public void setLoadNet(boolean loadNet) {
        IsLoadNet = loadNet;
    }

    //操作人
    private OperatorBean operators;
    private String localMediaId;
    private String fileName;
    private boolean destruct;//是否阅后即焚
    private int destructSeconds;//阅后即焚时间（秒）
    private boolean original;//是否原图发送
    private boolean isNeedFixImage = true;//图片方向是否正常(默认修复)
    private AitInfo aitInfo;

    private boolean read;//是否已读
    private String readTime;
    private boolean needClick;

    private String batchNo;
    private boolean isNeedPlay = false;// 是否需要自动播放
    private boolean IsLoadNet = false;// 是否从服务器数拉取的该数据
    private boolean clicked;//是否已点击
    private String thumbnail;// 视频缩略图的路径

    public MyMessage() {

    }

    public boolean isUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(boolean unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public MUserInfo getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(MUserInfo targetUser) {
        this.targetUser = targetUser;
    }

    /**
     * Returns the raw id, including "0", whereas getId maps "0" to an empty string.
     */
    @Override
    public String getMsgId() {
        return id;
    }

    /**
     * For an "admin-" sender with a uuid the uuid is returned; otherwise the result is tempKey and
     * sender id joined by string concatenation, e.g. tempKey "5000" and user "u7" give "5000u7",
     * and a null tempKey gives "null" followed by the id. It goes through getUserId, so a blank
     * sender takes the cached own ID first.
     */
    @Override
    public String getMsgLocalId() {
        if (StringUtils.isNotBlank(uuid) && getUserId().startsWith("admin-")) {
            return uuid;
        }
        return tempKey + getUserId();
    }

    public String getId() {
        // A "0" id is reported as empty so callers see no server id; a null id is returned as
        // null.
        if ("0".equals(id)) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        // A blank sender is replaced by the cached own ID and stored, so the message is afterwards
        // treated as sent by the current user, including by isSender and getSortTime.
        if (StringUtils.isBlank(userId)) {
            userId = WeTalkCacheUtil.readPersonID();
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAltMessage() {
        return altMessage;
    }

    public void setAltMessage(String altMessage) {
        this.altMessage = altMessage;
    }

    @Override
    public String getAltInfo() {
        return altInfo;
    }

    public void setAltInfo(String altInfo) {
        this.altInfo = altInfo;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public IUser getFromUser() {
        // Each call without a loaded user builds a new MUserInfo from getUserId and userName; it
        // is not stored back, so getUser's later lookup still runs.
        MUserInfo fromUser = user;
        if (fromUser == null) {
            fromUser = new MUserInfo();
            fromUser.setId(getUserId());
            fromUser.setNickname(userName);
        }
        return fromUser;
    }

    @Override
    public String getBCID() {
        // Empty until user is set or loaded by getUser.
        return user != null ? user.getUsername() : "";
    }

    @Override
    public String getTimeString() {
        // Decimal form of createdAtLong, e.g. 1500 gives "1500"; "0" when the creation time was
        // never set.
        return String.valueOf(createdAtLong);
    }

    @Override
    public String getUpdateTimeString() {
        return String.valueOf(updatedAtLong);
    }

    @Override
    public IUser getInvite() {
        // The operator is looked up in the local user table by id; when no record exists, a
        // minimal user is built from the OperatorBean's id with its name stored as last name.
        // Without an operator the result is null.
        if (operators != null) {
            MUserInfoDB userDb = LocalRepository.getInstance().getMUserInfoDB(operators.getUserId());
            if (userDb == null) {
                MUserInfo inviter = new MUserInfo();
                inviter.setId(operators.getUserId());
                inviter.setLastName(operators.getUserName());
                return inviter;
            }
            return ObjUtil.convert(userDb);
        }
        return null;
    }

    @Override
    public List<IUser> getInvitedUsers() {
        // Same lookup-or-fallback as getInvite for each OperatorBean, keeping list order; null
        // when operated is null and an empty list when it is empty.
        if (operated != null) {
            List<IUser> list = new ArrayList<>();
            for (OperatorBean item : operated) {
                MUserInfoDB userDb = LocalRepository.getInstance().getMUserInfoDB(item.getUserId());
                if (userDb == null) {
                    MUserInfo invitedUser = new MUserInfo();
                    invitedUser.setId(item.getUserId());
                    invitedUser.setLastName(item.getUserName());
                    list.add(invitedUser);
                } else {
                    list.add(ObjUtil.convert(userDb));
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public MessageStatus getMessageStatus() {
        // 999 marks a send in progress and -1 a failed one; every other value, including the
        // default 0, counts as sent.
        if (status == 999) {
            //发送中。
            return MessageStatus.SEND_GOING;
        } else if (status ==  -1) {
            return MessageStatus.SEND_FAILED;
        } else {
            return MessageStatus.SEND_SUCCEED;
        }
    }

    @Override
    public String getText() {
        return message;
    }


    @Override
    public String getMediaFilePath() {
        // The message field doubles as the media path, so getText and this method return the same
        // value.
        return message;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    public Timestamp getCreatedAt() {
        // A new Timestamp is built on each call; an unset time gives the epoch.
        return new Timestamp(createdAtLong);
    }

    public void setCreatedAt(String createdAt) {
        // Long.valueOf throws NumberFormatException for null or non-numeric input, leaving
        // createdAtLong unchanged.
        this.createdAtLong = Long.valueOf(createdAt);
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAtLong = createdAt.getTime();
    }

    public Timestamp getUpdatedAt() {
        return new Timestamp(updatedAtLong);
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAtLong = updatedAt.getTime();
    }

    @Override
    public String getTempKey() {
        return tempKey;
    }

    @Override
    public String getProgress() {
        // Always empty; no progress is tracked in this class.
        return "";
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public void setTempKeyByNetTime() {
        // Network time in milliseconds times 1000, e.g. 1,234 ms gives "1234000", keeping the key
        // numeric for imageId and getSortTime.
        tempKey = String.valueOf(NetTimeUtil.currentTimeMillis() * 1000);
    }

    public MUserInfo getUser() {
        // Looks up the raw userId field, not getUserId, so a blank sender is not replaced here; if
        // the result is still null the lookup repeats on the next call.
        if (user == null) {
            user = ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(userId));
        }
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }

    @Override
    public int getFileWidth() {
        return fileWidth;
    }

    @Override
    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    @Override
    public int getFileHeight() {
        return fileHeight;
    }

    @Override
    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String getFileNames() {
        return getFileName();
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    public void setLocalMediaId(String localMediaId) {
        this.localMediaId = localMediaId;
    }


    public List<OperatorBean> getOperated() {
        return operated;
    }

    public void setOperated(List<OperatorBean> operated) {
        this.operated = operated;
    }

    public OperatorBean getOperators() {
        return operators;
    }

    public void setOperators(OperatorBean operators) {
        this.operators = operators;
    }

    @Override
    public MUserInfo getForwardedUser() {
        return forwardedUser;
    }

    public void setForwardedUser(MUserInfo forwardedUser) {
        this.forwardedUser = forwardedUser;
    }

    public String getForwardedUserId() {
        return forwardedUserId;
    }

    public void setForwardedUserId(String forwardedUserId) {
        this.forwardedUserId = forwardedUserId;
    }

    public String getLocalId() {
        // Same rule as getMsgLocalId but on the raw userId field, without the cached own-ID
        // fallback.
        if (StringUtils.isNotBlank(uuid) && userId.startsWith("admin-")) {
            return uuid;
        }

        return tempKey + userId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public String getAddedMessage() {
        return addedMessage;
    }

    public void setAddedMessage(String addedMessage) {
        this.addedMessage = addedMessage;
    }

    @Override
    public AitInfo getAitInfo() {
        return aitInfo;
    }

    public void setAitInfo(AitInfo aitInfo) {
        this.aitInfo = aitInfo;
    }

    public boolean isNeedFixImage() {
        return isNeedFixImage;
    }

    public void setNeedFixImage(boolean needFixImage) {
        this.isNeedFixImage = needFixImage;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    @Override
    public int getDestructSeconds() {
        return destructSeconds;
    }

    @Override
    public long getMsgReadTime() {
        return msgReadTime;
    }

    @Override
    public void setMsgReadTime(long msgReadTime) {
        this.msgReadTime = msgReadTime;
    }

    public void setDestructSeconds(int destructSeconds) {
        this.destructSeconds = destructSeconds;
    }

    @Override
    public boolean isNeedClick() {
        return needClick;
    }

    public void setNeedClick(boolean needClick) {
        this.needClick = needClick;
    }

    @Override
    public boolean isRead() {
        return read;
    }


    @Override
    public boolean isReceived() {
        return msgReceived;
    }

    @Override
    public void setRead(boolean read) {
        this.read = read;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    @Override
    public void setVoiceRead(boolean voiceRead) {
        this.voiceRead = voiceRead;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    @Override
    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    @Override
    public boolean isNeedPlay() {
        return isNeedPlay;
    }

    @Override
    public void setNeedPlay(boolean needPlay) {
        this.isNeedPlay = needPlay;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    @Override
    public boolean hasCollectId() {
        // TextUtils.equals compares content, so any other string, even an empty one, counts as a
        // collection id.
        return collectId != null && !TextUtils.equals(collectId, "0");
    }

    @Override
    public boolean isCollectMessage() {
        return SessionHelper.isCollect(this.channelId);
    }

    @Override
    public boolean isEventMsg(int type) {
        // Delegates to the static rule in isEventMessage, ignoring this message's own type field.
        return isEventMessage(type);
    }

    @Override
    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    @Override
    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    /**
     * 是否过期
     */
    @Override
    public boolean isExpired() {
        // Once the flag is true, retention is not checked again; only setExpired or
        // setExpiredAndSaveDB clear it.
        if (expired) {
            return true;
        }
        // A collected message returns false here; null and the default "0" reach the retention
        // check.
        if (hasCollectId()) {
            // 收藏消息不处理过期
            return false;
        }

        // File messages (image, video, audio, file) use the file retention value from
        // WeTalkCacheUtil, all others the text one.
        long expiredSeconds;
        if (isFileMessage()) {
            expiredSeconds = WeTalkCacheUtil.getFileRetentionTime();
        } else {
            expiredSeconds = WeTalkCacheUtil.getTextRetentionTime();
        }

        // A retention value of 0 disables expiry: the method returns false without touching the
        // flag.
        if (expiredSeconds == 0) {
            return false;
        }

        // Now and the creation time are each passed through TimeUtls.getBeijingTimeOfDayStart
        // before subtracting, so the difference is between those results, not between the raw
        // timestamps.
        long diff = TimeUtls.getBeijingTimeOfDayStart(NetTimeUtil.currentTimeMillis()) - TimeUtls.getBeijingTimeOfDayStart(createdAtLong);

        // Only a difference strictly greater than the retention value marks the message; an equal
        // difference leaves it unexpired.
        if (diff > expiredSeconds) {
            // setExpired changes memory only; persisting takes setExpiredAndSaveDB.
            setExpired(true);
        }

        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public void setExpiredAndSaveDB(boolean expired) {
        // Calls the repository directly with the result of ObjUtil.convert(this), rather than
        // going through ThreadUtil.request as save does.
        this.expired = expired;
        LocalRepository.getInstance().saveOneMessageDB(ObjUtil.convert(this));
    }

    public boolean isFileMessage() {
        return type == ChatType.IMAGE_CHAT.getValue()
                || type == ChatType.VIDEO_CHAT.getValue()
                || type == ChatType.AUDIO_CHAT.getValue()
                || type == ChatType.FILE_CHAT.getValue();
    }

    @Override
    public String getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(String sendMessage) {
        this.sendMessage = sendMessage;
    }

    @Override
    public long imageId() {
        // Preference order: tempKey when it parses to a positive number, then the server id when
        // it does, then createdAtLong. For example a blank tempKey and id "42" give 42, while id
        // "0" gives createdAtLong.
        if (StringUtils.isNotBlank(tempKey)) {
            // 是自己发的消息
            long id = StringUtils.parseLong(tempKey);
            if (id > 0) {
                return id;
            } else if (StringUtils.isNotBlank(this.id)) {
                id = StringUtils.parseLong(this.id);
                if (id > 0) {
                    return id;
                } else {
                    return createdAtLong;
                }
            } else {
                return createdAtLong;
            }
        } else if (StringUtils.isNotBlank(id)) {
            // 别人发给我的消息
            long id = StringUtils.parseLong(this.id);
            if (id > 0) {
                return id;
            } else {
                return createdAtLong;
            }
        } else {
            return createdAtLong;
        }
    }

    @Override
    public int itemType() {
        // Video messages report 3 to the viewer and every other type 1.
        if (type == ChatType.VIDEO_CHAT.getValue()) {
            return 3;
        }

        return 1;
    }

    /**
     * 展示用的消息体，不一定是原始消息，兼容@人的情况
     * @return 消息
     */
    public String getDisplayText() {
        // 只有文本消息才做处理
        if (type != ChatType.GENERAL_CHAT.getValue()) {
            // Non-text types return an empty string, not the raw message.
            return "";
        }

        String text = getMessage();
        if (getAitInfo() == null) {
            return text;
        }

        List<AitGroupUser> allAitUser = getAitInfo().getAitMembers();
        if (allAitUser == null || allAitUser.isEmpty()) {
            return text;
        }

        // 替换被@的用户名字
        StringBuilder sb = new StringBuilder(text);

        // Ranges cover only the id inside each [@id] marker, e.g. in "hi [@u1]" the range spans
        // "u1".
        List<IntentRange> list = findAllALtUser(text);
        // 未替换而仍留在文本中的@数量
        int skipped = 0;
        for (int i = 0, len = list.size(); i < len; ++i) {
            IntentRange range = list.get(i);
            String userId = text.subSequence(range.start, range.end).toString();

            AitGroupUser item = null;
            // The first member with an exactly equal id is used; a missing member or a blank name
            // leaves the marker in place and counts it as skipped.
            for (AitGroupUser at : allAitUser) {
                if (TextUtils.equals(userId, at.getUserId())) {
                    item = at;
                    break;
                }
            }

            if (item != null && StringUtils.isNotBlank(item.getUserName())) {
                // 替换userId为显示名字
                String replaceStr = " @" + item.getUserName() + " ";
                // Offsets are found again in the builder because earlier replacements shift them;
                // replaced markers no longer match, so index skipped picks the next unreplaced
                // one. E.g. in "hi [@u1] and [@u2]" with only u2 named Bob, u1 is skipped and the
                // second search's index 1 is u2.
                IntentRange realRange = findAllALtUser(sb).get(skipped);
                // start - 2 and end + 1 widen the range to include "[@" and "]", so "[@u2]"
                // becomes " @Bob ".
                sb.replace(realRange.start - 2, realRange.end + 1, replaceStr);
            } else {
                skipped++;
            }
        }

        return sb.toString();
    }

    /**
     * Null or empty input gives an empty list; the pattern is compiled on every call, and a marker
     * needs at least one character, so "[@]" is not matched.
     */
    List<IntentRange> findAllALtUser(CharSequence input) {
        String regex = "(?<=\\[@)[^\\]]+";
        Pattern pattern = Pattern.compile(regex,
                Pattern.CASE_INSENSITIVE);
        List<IntentRange> ranges = new ArrayList<>();
        if (!TextUtils.isEmpty(input)) {
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                ranges.add(new IntentRange(matcher.start(), matcher.end()));
            }
        }
        return ranges;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public boolean isHttpSend() {
        return isHttpSend;
    }

    public void setHttpSend(boolean httpSend) {
        isHttpSend = httpSend;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public boolean isAitMe() {
        return isAitMe;
    }

    public void setAitMe(boolean aitMe) {
        isAitMe = aitMe;
    }

    public boolean isMsgReceived() {
        return msgReceived;
    }

    @Override
    public void setMsgReceived(boolean msgReceived) {
        this.msgReceived = msgReceived;
    }

    public boolean isShowSendToast() {
        return isShowSendToast;
    }

    public void setShowSendToast(boolean showSendToast) {
        isShowSendToast = showSendToast;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return null;
    }

    @Override
    public long getSortTime() {
        // Sort times share tempKey's scale, so createdAtLong is multiplied by 1000, e.g. 2,000
        // becomes 2,000,000.
        if (getCollectId() != null && isCollectMessage()) {
            // In a collection channel, an entry with a collection id sorts by creation time; one
            // without uses a positive tempKey first.
            if (hasCollectId()) {
                return createdAtLong * 1000;
            }
            long sortTime = StringUtils.parseLong(tempKey);
            return sortTime > 0 ? sortTime : createdAtLong * 1000;
        } else if (WeTalkCacheUtil.readPersonID().equals(getUserId())) {
            // Own messages prefer a positive tempKey over the creation time; messages from others
            // use only the creation time.
            long sortTime = StringUtils.parseLong(tempKey);
            return sortTime > 0 ? sortTime : createdAtLong * 1000;
        } else {
            return createdAtLong * 1000;
        }
    }

    @Override
    public void save() {
        // The save goes through ThreadUtil.request rather than being called inline; the lambda
        // holds this instance itself, not a snapshot of its fields.
        ThreadUtil.request(() -> {
            LocalRepository.getInstance().saveOneMessage(MyMessage.this);
        });
    }

    public GiftBean getGiftBean() {
        // Parses the message field as JSON on every call; getSkBean does the same for SkBean.
        return JSONUtil.toBean(message, GiftBean.class);
    }

    public SkBean getSkBean() {
        return JSONUtil.toBean(message, SkBean.class);
    }

    public boolean isSender() {
        return getUserId().equals(WeTalkCacheUtil.readPersonID());
    }

    public static boolean isEventMessage(int type) {
        // True for types above 10 or at most 0, except 30, 65, 66, 67 and 80; e.g. 5 gives false,
        // 11 true, 0 true and 30 false.
        return (type > 10 || type <= 0) && type != 30 && type != 65 && type != 66 && type != 67 && type != 80;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
