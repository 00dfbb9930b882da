/*
 * Converts objects between three forms: the in-memory beans used by the app's chat, contact,
 * channel, user, collection, emoji and robot screens; the flat database entities; and, in a few
 * cases, the display models of the UI library. Database entities keep booleans as 1/0 integers and
 * nested objects as JSON strings. Each writing conversion flattens these, and each reading
 * conversion parses them back when the string is not blank. Message text passes through AES
 * decryption with the channel id as key, so rows hold plain text, and "[@*]" or "[@userId]"
 * placeholders are replaced for display. Some conversions have side effects: they save a channel,
 * look up users in UserRepository, read the current person id from WeTalkCacheUtil, or modify the
 * bean passed in.
 */
package rendatro.cn.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.model.PhoneContact;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.AltUser;
import com.belvelor.imui.commons.models.MLocation;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.collect.CollectItemDB;
import rendatro.cn.model.dbmodel.collect.CollectionDetailBeanDB;
import rendatro.cn.model.dbmodel.emoji.EmojiPackageBeanDB;
import rendatro.cn.model.dbmodel.emoji.ShopEmojiDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.message.SynMsgConversationDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;

/**
 * Holds no fields. Results depend only on the arguments and on what LocalRepository,
 * UserRepository, WeTalkCacheUtil and the application resources return at call time.
 */
public class ObjUtil {

    /**
     * Builds a contact row from a contact bean. A null bean gives null, and the list helpers rely
     * on that to skip entries. The nested private channel and both user objects are stored as JSON
     * text, so a later read must parse them back.
     */
    public static ContactDBBean convert(ContentBean contactBean) {
        if (contactBean == null) {
            return null;
        }
        ContactDBBean contactDBBean = new ContactDBBean();
        contactDBBean.setAddedFrom(contactBean.getAddedFrom());
        contactDBBean.setCreateAt(contactBean.getCreateAt());
        // JSONUtil.toJson is applied even when the nested object is null. The reading side
        // therefore parses these columns only when they are not blank.
        contactDBBean.setPrivateChannel(JSONUtil.toJson(contactBean.getPrivateChannel()));
        contactDBBean.setSourceUser(JSONUtil.toJson(contactBean.getSourceUser()));
        contactDBBean.setSourceUserId(contactBean.getSourceUserId());
        contactDBBean.setStatus(contactBean.getStatus());
        contactDBBean.setTargetUser(JSONUtil.toJson(contactBean.getTargetUser()));
        contactDBBean.setTargetUserId(contactBean.getTargetUserId());
        // When the revise flag is set, the contact carries its own edited name and pinyin, and
        // those are stored. Otherwise the target user's nickname and its pinyin are used. If the
        // flag is off and there is no target user, both name columns stay unset.
        if (contactBean.isReviseFlag()) {
            contactDBBean.setTargetUserName(contactBean.getTargetUserName());
            contactDBBean.setTargetUserNamePinyin(contactBean.getTargetUserNamePinyin());
        } else if (contactBean.getTargetUser() != null) {
            contactDBBean.setTargetUserName(contactBean.getTargetUser().getNickName());
            contactDBBean.setTargetUserNamePinyin(contactBean.getTargetUser().getUserNamePinyin());
        }
        contactDBBean.setUpdatedAt(contactBean.getUpdatedAt());
        // Boolean fields become 1 or 0. The reverse conversion treats only the value 1 as true.
        contactDBBean.setContactNotify(contactBean.isContactNotify() ? 1 : 0);
        contactDBBean.setCreatedAtLong(contactBean.getCreatedAtLong());
        contactDBBean.setId(contactBean.getId());
        contactDBBean.setLastChatAt(contactBean.getLastChatAt());
        contactDBBean.setLastChatAtLong(contactBean.getLastChatAtLong());
        contactDBBean.setReviseFlag(contactBean.isReviseFlag() ? 1 : 0);
        contactDBBean.setGroupTag(contactBean.getGroupTag());
        contactDBBean.setLabel(contactBean.getLabel());
        contactDBBean.setUpdatedAtLong(contactBean.getUpdatedAtLong());

        return contactDBBean;
    }

    /**
     * Converts each stored contact row in order and skips any element that converts to null, so
     * null rows vanish from the result. The list itself must be non-null, because the for-each
     * loop dereferences it.
     */
    public static List<ContentBean> convertContact(List<ContactDBBean> contactBeans) {
        List<ContentBean> beans = new ArrayList<>();
        for (ContactDBBean bean : contactBeans) {
            ContentBean contactDB = convert(bean);
            if (contactDB != null) {
                beans.add(contactDB);
            }
        }
        return beans;
    }

    /**
     * Restores a contact bean from a row and returns null for a null row. The JSON columns for
     * private channel, source user and target user are parsed only when they hold non-blank text,
     * so an empty column leaves that object null rather than failing.
     */
    public static ContentBean convert(ContactDBBean bean) {
        if (bean == null) {
            return null;
        }
        ContentBean contactBean = new ContentBean();
        contactBean.setAddedFrom(bean.getAddedFrom());
        contactBean.setCreateAt(bean.getCreateAt());
        if (StringUtils.isNotBlank(bean.getPrivateChannel())) {
            Type type = new TypeToken<ChannelBean>() {
            }.getType();
            contactBean.setPrivateChannel((ChannelBean) JSONUtil.toBean(bean.getPrivateChannel(), type));
        }
        if (StringUtils.isNotBlank(bean.getSourceUser())) {
            Type type = new TypeToken<MUserInfo>() {
            }.getType();
            contactBean.setSourceUser((MUserInfo) JSONUtil.toBean(bean.getSourceUser(), type));
        }
        contactBean.setSourceUserId(bean.getSourceUserId());
        contactBean.setStatus(bean.getStatus());
        if (StringUtils.isNotBlank(bean.getTargetUser())) {
            Type type = new TypeToken<MUserInfo>() {
            }.getType();
            contactBean.setTargetUser((MUserInfo) JSONUtil.toBean(bean.getTargetUser(), type));
        }
        contactBean.setTargetUserId(bean.getTargetUserId());
        contactBean.setTargetUserName(bean.getTargetUserName());
        contactBean.setUpdatedAt(bean.getUpdatedAt());
        // A stored 1 means true and any other value means false. For example, contactNotify 0 or 2
        // both read back as false.
        contactBean.setContactNotify(bean.getContactNotify() == 1);
        contactBean.setCreatedAtLong(bean.getCreatedAtLong());
        contactBean.setId(bean.getId());
        contactBean.setLastChatAt(bean.getLastChatAt());
        contactBean.setLastChatAtLong(bean.getLastChatAtLong());
        contactBean.setReviseFlag(bean.getReviseFlag() == 1);
        contactBean.setTargetUserNamePinyin(bean.getTargetUserNamePinyin());
        contactBean.setUpdatedAtLong(bean.getUpdatedAtLong());
        // label和grouptag
        contactBean.setGroupTag(bean.getGroupTag());
        contactBean.setLabel(bean.getLabel());
        return contactBean;
    }

    /**
     * Uses the two-argument form with isInsertChannel true, so every call through this overload
     * also saves the conversation's channel to LocalRepository.
     */
    public static BCConversationDB convert(BCConversation bean) {
        return convert(bean, true);
    }

    public static BCConversationDB convert(BCConversation bean, boolean isInsertChannel) {
        BCConversationDB conversationDB = new BCConversationDB();
        conversationDB.setUserId(bean.getUserId());
        conversationDB.setChatId(bean.getChatId());
        conversationDB.setMessage(bean.getMessage());
        conversationDB.setMessageArchive(bean.isMessageArchive() ? 1 : 0);
        conversationDB.setMessageType(bean.getMessageType());
        conversationDB.setChannelId(bean.getChannelId());
        conversationDB.setTitle(bean.getTitle());
        conversationDB.setStatus(bean.getStatus());
        conversationDB.setMsgSecretKey(bean.getMsgSecretKey());
        conversationDB.setUnreadMessage(bean.getUnreadMessage());
        conversationDB.setTargetUserId(bean.getTargetUserId());
        conversationDB.setImageId(bean.getImageId());
        conversationDB.setImageUrl(bean.getImageUrl());
        conversationDB.setSendAt(bean.getSendAt());
        conversationDB.setSendAtLong(bean.getSendAtLong());
        conversationDB.setStartReadAt(bean.getStartReadAt());
        conversationDB.setStartReadAtLong(bean.getStartReadAtLong());
        conversationDB.setStickyOnTop(bean.isStickyOnTop() ? 1 : 0);
        conversationDB.setMuteNotifications(bean.isMuteNotifications() ? 1 : 0);
        // Without a channel the type column is left unset. A blank title is filled from the
        // channel name, so a group conversation with no explicit title still shows the group's
        // name.
        if (bean.getChannel() != null) {
            conversationDB.setType(bean.getChannel().getType());
            if (StringUtils.isBlank(bean.getTitle())) conversationDB.setTitle(bean.getChannel().getName());
        }
        // The saveAddressBook value lives on the participant inside the channel, so both the
        // channel and the participant must exist before it is copied.
        if (bean.getChannel() != null && bean.getChannel().getParticipant() != null) {
            conversationDB.setSaveAddressBook(bean.getChannel().getParticipant().getSaveAddressBook());
        }
        // This writes back into the caller's bean. Afterwards the bean's publicUser is a user
        // whose id is the target user id and whose nickname, set under both spellings, is the
        // conversation title.
        if (bean.getPublicUser() == null) {
            MUserInfo userInfo = new MUserInfo();
            userInfo.setId(bean.getTargetUserId());
            userInfo.setNickname(bean.getTitle());
            userInfo.setNickName(bean.getTitle());
            bean.setPublicUser(userInfo);
        }
        conversationDB.setPublicUser(JSONUtil.toJson(bean.getPublicUser()));
        conversationDB.setDraftRelevancyLocalId(bean.getDraftRelevancyLocalId());
        conversationDB.setDraftText(bean.getDraftText());
        conversationDB.setDraftOrgText(bean.getDraftOrgText());
        conversationDB.setStickyOnTopAt(bean.getStickyOnTopAt());
        conversationDB.setStickyOnTopAtLong(bean.getStickyOnTopAtLong());
        conversationDB.setLastReadChatId(bean.getLastReadChatId());
        conversationDB.setMaxReceivedChatId(bean.getMaxReceivedChatId());
        conversationDB.setHasAitUnRead(bean.isHasAitUnRead() ? 1 : 0);
        conversationDB.setLastUpdateTime(bean.getLastUpdateTime());
        conversationDB.setDraftRelevancyType(bean.getDraftRelevancyType());
        conversationDB.setUpdatedAtLong(bean.getUpdatedAtLong());
        conversationDB.setCreatedAtLong(bean.getCreatedAtLong());
        // Saves the channel as a side effect. The channel row takes the conversation's status
        // rather than the channel's own, so the two stay aligned in the store. A null channel
        // converts to null and nothing is saved.
        if (isInsertChannel) {
            ChannelBeanDB channelDB = convert(bean.getChannel());
            if (channelDB != null) {
                channelDB.setStatus(bean.getStatus());
                LocalRepository.getInstance().saveChannel(channelDB);
            }
        }
        return conversationDB;
    }

    /**
     * Converts stored conversation rows into beans in order. Null results are dropped, although
     * the single-row converter shown below never returns null. The list and its elements must be
     * non-null.
     */
    public static List<BCConversation> convertConversation(List<BCConversationDB> contactBeans) {
        List<BCConversation> beans = new ArrayList<>();
        for (BCConversationDB bean : contactBeans) {
            BCConversation conversation = convert(bean);
            if (conversation != null) {
                beans.add(conversation);
            }
        }
        return beans;
    }

    /**
     * Restores a conversation bean from a row. The row must be non-null. The type comes from the
     * row's own column, not from the channel. The public user is parsed from JSON only when the
     * column is not blank.
     */
    public static BCConversation convert(BCConversationDB bean) {
        BCConversation conversation = new BCConversation();
        conversation.setUserId(bean.getUserId());
        conversation.setChatId(bean.getChatId());
        conversation.setMessage(bean.getMessage());
        conversation.setMessageArchive(bean.getMessageArchive() == 1);
        conversation.setMessageType(bean.getMessageType());
        conversation.setChannelId(bean.getChannelId());
        conversation.setTitle(bean.getTitle());
        conversation.setStatus(bean.getStatus());
        conversation.setMsgSecretKey(bean.getMsgSecretKey());
        conversation.setUnreadMessage(bean.getUnreadMessage());
        conversation.setTargetUserId(bean.getTargetUserId());
        conversation.setImageId(bean.getImageId());
        conversation.setImageUrl(bean.getImageUrl());
        conversation.setSendAt(bean.getSendAt());
        conversation.setSendAtLong(bean.getSendAtLong());
        conversation.setStartReadAt(bean.getStartReadAt());
        conversation.setStartReadAtLong(bean.getStartReadAtLong());
        conversation.setStickyOnTop(bean.getStickyOnTop() == 1);
        conversation.setMuteNotifications(bean.getMuteNotifications() == 1);
        conversation.setType(bean.getType());
        conversation.setStickyOnTopAt(bean.getStickyOnTopAt());
        conversation.setStickyOnTopAtLong(bean.getStickyOnTopAtLong());
        conversation.setLastReadChatId(bean.getLastReadChatId());
        conversation.setMaxReceivedChatId(bean.getMaxReceivedChatId());
        if (StringUtils.isNotBlank(bean.getPublicUser())) {
            Type type = new TypeToken<MUserInfo>() {
            }.getType();
            conversation.setPublicUser((MUserInfo) JSONUtil.toBean(bean.getPublicUser(), type));
        }
        // This call resolves to the ChannelBeanDB overload, which returns null for a missing
        // channel, so a conversation without a stored channel gets a null channel.
        conversation.setChannel(convert(bean.getChannel()));
        conversation.setDraftRelevancyLocalId(bean.getDraftRelevancyLocalId());
        conversation.setDraftText(bean.getDraftText());
        conversation.setDraftOrgText(bean.getDraftOrgText());
        conversation.setHasAitUnRead(bean.getHasAitUnRead() == 1);
        conversation.setDraftRelevancyType(bean.getDraftRelevancyType());
        conversation.setUpdatedAtLong(bean.getUpdatedAtLong());
        conversation.setCreatedAtLong(bean.getCreatedAtLong());
        // Any exception while converting the stored online value is caught and ignored. The
        // conversation is still returned, with its online value left unset.
        try {
            conversation.setOnlineJson(convert(bean.getOnlineJson()));
        } catch (Exception e) {
        }
        conversation.setLastUpdateTime(bean.getLastUpdateTime());
        return conversation;
    }


    /**
     * Copies the fields listed here from originMessage onto myMessage, the target. Fields not
     * listed, such as the local id, the received and clicked flags and the mention flag, keep the
     * target's existing values. The channel id is used as the decryption key for both text fields.
     */
    public static void NewMsgCopyToOldMsg(MyMessage myMessage, MyMessage originMessage) {
        myMessage.setId(originMessage.getId());
        myMessage.setUuid(originMessage.getUuid());
        myMessage.setCollectId(originMessage.getCollectId());
        myMessage.setOriginal(originMessage.isOriginal());
        myMessage.setLocalMediaId(originMessage.getLocalMediaId());
        // 在此处把@替换为本地的@
        myMessage.setUserId(originMessage.getUserId());
        myMessage.setUserName(originMessage.getUserName());
        myMessage.setAitInfo(originMessage.getAitInfo());
        // The added message is decrypted whenever it is non-blank, without a Base64 check. If
        // decryption yields blank text the original string is kept. The "[@*]" placeholder is then
        // replaced with the localized R.string.all text.
        String addedMessage = originMessage.getAddedMessage();
        if (StringUtils.isNotBlank(addedMessage)) {
            String addMeg = AesCBCUtil.decrypt(addedMessage, originMessage.getChannelId());
            if (StringUtils.isNotBlank(addMeg)) {
                addedMessage = addMeg;
            }
            addedMessage = addedMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));

        }
        myMessage.setAddedMessage(addedMessage);
        String orinMessage = originMessage.getMessage();
        // Unlike the added message, the main message is decrypted only when Base64Util reports it
        // as Base64. Plain text therefore passes through unchanged, including any "[@*]" it
        // contains.
        boolean base64 = Base64Util.isBase64(orinMessage);
        if (base64) {
            String decMsg = AesCBCUtil.decrypt(orinMessage, originMessage.getChannelId());
            if (StringUtils.isNotBlank(decMsg)) {
                orinMessage = decMsg;
            }
            orinMessage = orinMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
        }
        myMessage.setMessage(orinMessage);
        myMessage.setAltMessage(originMessage.getAltMessage());
        myMessage.setAltInfo(originMessage.getAltInfo());
        myMessage.setChannelId(originMessage.getChannelId());
        myMessage.setStatus(originMessage.getStatus());
        myMessage.setType(originMessage.getType());
        myMessage.setStyle(originMessage.getStyle());
        myMessage.setCreatedAt(originMessage.getCreatedAt());
        myMessage.setCreatedAtLong(originMessage.getCreatedAtLong());
        myMessage.setUpdatedAt(originMessage.getUpdatedAt());
        myMessage.setUpdatedAtLong(originMessage.getUpdatedAtLong());
        myMessage.setTempKey(originMessage.getTempKey());
        myMessage.setFileWidth(originMessage.getFileWidth());
        myMessage.setFileHeight(originMessage.getFileHeight());
        myMessage.setFileSize(originMessage.getFileSize());
        myMessage.setOther(originMessage.isOther());
        myMessage.setSourceId(originMessage.getSourceId());
        myMessage.setOperated(originMessage.getOperated());
        myMessage.setOperators(originMessage.getOperators());
        myMessage.setForwardedUser(originMessage.getForwardedUser());
        myMessage.setForwardedUserId(originMessage.getForwardedUserId());
        myMessage.setDestruct(originMessage.isDestruct());
        myMessage.setDestructSeconds(originMessage.getDestructSeconds());
        myMessage.setNeedClick(originMessage.isNeedClick());
        myMessage.setRead(originMessage.isRead());
        myMessage.setVoiceRead(originMessage.isVoiceRead());
        myMessage.setReadTime(originMessage.getReadTime());
        myMessage.setMsgReadTime(originMessage.getMsgReadTime());
        myMessage.setBatchNo(originMessage.getBatchNo());
        myMessage.setSenderType(originMessage.getSenderType());
        myMessage.setFileName(originMessage.getFileName());
        myMessage.setThumbnail(originMessage.getThumbnail());
        myMessage.setTranslateStatus(originMessage.getTranslateStatus());
        myMessage.setTranslateText(originMessage.getTranslateText());
        myMessage.setExpired(originMessage.isExpired());
    }

    /**
     * Applies placeholder replacement with decryption enabled. It is used on messages whose text
     * may still be encrypted.
     */
    public static void MyMessageSetAltUserName(MyMessage myMessage) {
        MyMessageSetAltUserName2(myMessage, false);
    }

    /**
     * Replaces "[@*]" with the localized R.string.all text in both the added message and the
     * message. This happens only when the message has mention info whose type is not "0". When
     * isConvertMsg is false, each text is first decrypted with the channel id, and a blank result
     * keeps the original. When it is true the text is taken as already plain. The message bean is
     * modified in place.
     */
    public static void MyMessageSetAltUserName2(MyMessage myMessage, boolean isConvertMsg) {
        AitInfo aitInfo = myMessage.getAitInfo();
        if (aitInfo != null) {
            // A null mention info or type "0" leaves both texts untouched, including any encrypted
            // text.
            if (!"0".equals(aitInfo.getAitType())) {
                String addedMessage = myMessage.getAddedMessage();
                if (StringUtils.isNotBlank(addedMessage)) {
                    if (!isConvertMsg) {
                        String decryptMsg = AesCBCUtil.decrypt(addedMessage, myMessage.getChannelId());
                        if (StringUtils.isNotBlank(decryptMsg)) {
                            addedMessage = decryptMsg;
                        }
                    }
                    addedMessage = addedMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
                    myMessage.setAddedMessage(addedMessage);
                }
                String message = myMessage.getMessage();
                if (StringUtils.isNotBlank(message)) {
                    if (!isConvertMsg) {
                        String decryptMsg = AesCBCUtil.decrypt(message, myMessage.getChannelId());
                        if (StringUtils.isNotBlank(decryptMsg)) {
                            message = decryptMsg;
                        }
                    }
                    message = message.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
                    myMessage.setMessage(message);
                }
            }
        }
    }

    /**
     * Flattens a message for storage. It first runs placeholder replacement on the caller's bean,
     * so the passed-in message is modified. Then it decrypts Base64 text again, so the row holds
     * plain text. The row is stamped with the current person id. createdAt and updatedAt must be
     * non-null, because getTime() is called on both.
     */
    public static MyMessageDB convert(MyMessage myMessage) {
        MyMessageSetAltUserName(myMessage);
        MyMessageDB messageDB = new MyMessageDB();
        messageDB.setLocalId(myMessage.getLocalId());
        // The bean keeps its id as a string and the row keeps it as a long, parsed by
        // StringUtils.parseLong.
        messageDB.setId(StringUtils.parseLong(myMessage.getId()));
        messageDB.setUuid(myMessage.getUuid());
        messageDB.setCollectId(myMessage.getCollectId());
        // The row records which local account owns it, read from the cache rather than from the
        // message.
        messageDB.setMUserId(WeTalkCacheUtil.readPersonID());
        messageDB.setOriginal(myMessage.isOriginal() ? 1 : 0);
        messageDB.setLocalMediaId(myMessage.getLocalMediaId());
        messageDB.setUserId(myMessage.getUserId());
        messageDB.setUserName(myMessage.getUserName());
        messageDB.setAitInfo(JSONUtil.toJson(myMessage.getAitInfo()));
        String addedMessage = myMessage.getAddedMessage();
        // This second decryption pass catches text that the earlier step left encrypted, for
        // example when there is no mention info or the type is "0". If decryption yields blank
        // text, the text is stored as it is.
        boolean addedBase64 = Base64Util.isBase64(addedMessage);
        if (addedBase64) {
            String addMeg = AesCBCUtil.decrypt(addedMessage, myMessage.getChannelId());
            if (StringUtils.isNotBlank(addMeg)) {
                addedMessage = addMeg;
            }
        }
        messageDB.setAddedMessage(addedMessage);
        String orinMessage = myMessage.getMessage();
        boolean base64 = Base64Util.isBase64(orinMessage);
        if (base64) {
            String decMsg = AesCBCUtil.decrypt(orinMessage, myMessage.getChannelId());
            if (StringUtils.isNotBlank(decMsg)) {
                orinMessage = decMsg;
            }
        }
        messageDB.setMessage(orinMessage);
        // 如果是地址，之前存储的是MLocation对象
        if (myMessage.getType() == ChatType.LOCAL_CHAT.getValue() && StringUtils.isNotBlank(orinMessage)) {
            MLocation mLocation = JSONUtil.toBean(orinMessage, MLocation.class);
            if (mLocation != null) {
                messageDB.setLocationName(mLocation.getName());
                messageDB.setLocationDetail(mLocation.getAddress());
            }
        }
        messageDB.setAltMessage(myMessage.getAltMessage());
        messageDB.setAltInfo(myMessage.getAltInfo());
        messageDB.setChannelId(myMessage.getChannelId());
        messageDB.setStatus(myMessage.getStatus());
        messageDB.setType(myMessage.getType());
        messageDB.setIsNeedFixImage(myMessage.isNeedFixImage() ? 1 : 0);
        messageDB.setStyle(myMessage.getStyle());
        // Timestamps are stored as epoch milliseconds. For example, a createdAt of
        // 1970-01-01T00:00:01Z in UTC becomes 1000.
        messageDB.setCreatedAt(myMessage.getCreatedAt().getTime());
        messageDB.setUpdatedAt(myMessage.getUpdatedAt().getTime());
        messageDB.setTempKey(myMessage.getTempKey());
        messageDB.setFileWidth(myMessage.getFileWidth());
        messageDB.setFileHeight(myMessage.getFileHeight());
        messageDB.setFileSize(myMessage.getFileSize());
        messageDB.setIsOther(myMessage.isOther() ? 1 : 0);
        messageDB.setOperated(JSONUtil.toJson(myMessage.getOperated()));
        messageDB.setOperators(JSONUtil.toJson(myMessage.getOperators()));
        messageDB.setForwardedUser(JSONUtil.toJson(myMessage.getForwardedUser()));
        messageDB.setForwardedUserId(myMessage.getForwardedUserId());
        messageDB.setSourceChatId(myMessage.getSourceId());
        messageDB.setDestruct(myMessage.isDestruct() ? 1 : 0);
        messageDB.setDestructSeconds(myMessage.getDestructSeconds());
        messageDB.setNeedClick(myMessage.isNeedClick() ? 1 : 0);
        messageDB.setRead(myMessage.isRead() ? 1 : 0);
        messageDB.setMsgReceived(myMessage.isMsgReceived());
        messageDB.setVoiceRead(myMessage.isVoiceRead() ? 1 : 0);
        messageDB.setBatchNo(myMessage.getBatchNo());
        messageDB.setSenderType(myMessage.getSenderType());
        messageDB.setReadTime(myMessage.getReadTime());
        messageDB.setMsgReadTime(myMessage.getMsgReadTime());
        messageDB.setFileName(myMessage.getFileName());
        messageDB.setClicked(myMessage.isClicked() ? 1 : 0);
        messageDB.setThumbnail(myMessage.getThumbnail());
        messageDB.setTranslateStatus(myMessage.getTranslateStatus());
        messageDB.setTranslateText(myMessage.getTranslateText());
        messageDB.setExpired(myMessage.isExpired() ? 1 : 0);

        // Decides whether the message mentions the current user and sets that flag on both the row
        // and the caller's bean. Without mention info, neither flag is touched.
        if (myMessage.getAitInfo() != null) {
            AitInfo aitInfo = myMessage.getAitInfo();
            // Mention type "1" marks the message as mentioning the current user without looking at
            // the member list.
            if ("1".equals(aitInfo.getAitType())) {
                messageDB.setIsAitMe(true);
                myMessage.setAitMe(true);
            } else {
                List<AitGroupUser> aitGroupUsers = aitInfo.getAitMembers();
                if (aitGroupUsers != null) {
                    // For other types, the listed members are scanned until one's user id equals
                    // the cached person id. Each member's user id must be non-null, because equals
                    // is called on it. Scanning stops at the first match.
                    for (AitGroupUser aitGroupUser : aitGroupUsers) {
                        if (aitGroupUser.getUserId().equals(WeTalkCacheUtil.readPersonID())) {
                            messageDB.setIsAitMe(true);
                            myMessage.setAitMe(true);
                            break;
                        }
                    }
                }
            }
        }

        return messageDB;
    }

    /**
     * 转换的时候@name设置为旧的逻辑
     */
    public static MyMessage convert(MyMessageDB messageDB) throws IllegalStateException {
        // Uses convertUser false, so the sender is looked up in UserRepository for every message
        // converted this way.
        return convertMsg(messageDB, false);
    }

    /**
     * 转换的时候@name设置为旧的逻辑
     * convertUser 为 true 时不查询发信人信息
     */
    public static MyMessage convertMsg(MyMessageDB messageDB, boolean convertUser) throws IllegalStateException {
        // Any exception thrown while building the bean is logged together with the row serialized
        // as JSON. It is then rethrown as IllegalStateException, so callers see a single failure
        // type for a row that cannot be converted.
        try {
            MyMessage myMessage = new MyMessage();
            // The row's long id goes back to the bean's string form. For example, 1024 becomes
            // "1024".
            myMessage.setId(String.valueOf(messageDB.getId()));
            myMessage.setUuid(messageDB.getUuid());
            myMessage.setCollectId(messageDB.getCollectId());
            myMessage.setOriginal(messageDB.getOriginal() == 1);
            myMessage.setLocalMediaId(messageDB.getLocalMediaId());
            myMessage.setUserId(messageDB.getUserId());
            myMessage.setUserName(messageDB.getUserName());
            // Each JSON column is parsed only when it is not blank, so absent values stay null
            // instead of reaching the JSON parser. Text that is not blank but malformed ends in
            // the catch below.
            if (StringUtils.isNotBlank(messageDB.getAitInfo())) {
                myMessage.setAitInfo(JSONUtil.toBean(messageDB.getAitInfo(), new TypeToken<AitInfo>() {
                }.getType()));
            }
            myMessage.setAddedMessage(messageDB.getAddedMessage());
            myMessage.setMessage(messageDB.getMessage());
            myMessage.setAltMessage(messageDB.getAltMessage());
            myMessage.setAltInfo(messageDB.getAltInfo());
            myMessage.setChannelId(messageDB.getChannelId());
            myMessage.setStatus(messageDB.getStatus());
            myMessage.setType(messageDB.getType());
            myMessage.setNeedFixImage(messageDB.getIsNeedFixImage() == 1);
            myMessage.setStyle(messageDB.getStyle());
            // The row keeps createdAt as epoch milliseconds. It is handed over as a decimal
            // string, and updatedAt is rebuilt as a java.sql.Timestamp from the same kind of
            // value.
            myMessage.setCreatedAt(String.valueOf(messageDB.getCreatedAt()));
            myMessage.setUpdatedAt(new Timestamp(messageDB.getUpdatedAt()));
            myMessage.setTempKey(messageDB.getTempKey());
            // Passing convertUser true skips the per-message user query. Bulk loads can use this
            // to avoid one repository lookup per row, but the bean's user then stays null.
            if (!convertUser) {
                myMessage.setUser(UserRepository.getInstance().queryUserById(messageDB.getUserId())); //读取缓存
            }
            myMessage.setFileWidth(messageDB.getFileWidth());
            myMessage.setFileHeight(messageDB.getFileHeight());
            myMessage.setFileSize(messageDB.getFileSize());
            myMessage.setOther(messageDB.getIsOther() == 1);
            myMessage.setSourceId(messageDB.getSourceChatId());
            if (StringUtils.isNotBlank(messageDB.getOperated())) {
                myMessage.setOperated(JSONUtil.toBean(messageDB.getOperated(), new TypeToken<List<OperatorBean>>() {
                }.getType()));
            }
            if (StringUtils.isNotBlank(messageDB.getOperators())) {
                myMessage.setOperators(JSONUtil.toBean(messageDB.getOperators(), new TypeToken<OperatorBean>() {
                }.getType()));
            }
            if (StringUtils.isNotBlank(messageDB.getForwardedUser())) {
                myMessage.setForwardedUser(JSONUtil.toBean(messageDB.getForwardedUser(), new TypeToken<MUserInfo>() {
                }.getType()));
            }
            myMessage.setForwardedUserId(messageDB.getForwardedUserId());
            myMessage.setDestruct(messageDB.getDestruct() == 1);
            myMessage.setDestructSeconds(messageDB.getDestructSeconds());
            myMessage.setNeedClick(messageDB.getNeedClick() == 1);
            myMessage.setRead(messageDB.getRead() == 1);
            myMessage.setMsgReceived(messageDB.getMsgReceived());
            myMessage.setVoiceRead(messageDB.getVoiceRead() == 1);
            myMessage.setReadTime(messageDB.getReadTime());
            myMessage.setMsgReadTime(messageDB.getMsgReadTime());
            myMessage.setBatchNo(messageDB.getBatchNo());
            myMessage.setSenderType(messageDB.getSenderType());
            myMessage.setFileName(messageDB.getFileName());
            myMessage.setClicked(messageDB.getClicked() == 1);
            myMessage.setThumbnail(messageDB.getThumbnail());

            // Stored text was decrypted when it was saved, so only the "[@*]" replacement runs
            // here, with decryption disabled.
            ObjUtil.MyMessageSetAltUserName2(myMessage, true);

            myMessage.setTranslateStatus(messageDB.getTranslateStatus());
            myMessage.setTranslateText(messageDB.getTranslateText());
            myMessage.setExpired(messageDB.getExpired() == 1);
            // The mention flag computed when the row was written is restored as it is, not
            // recomputed.
            myMessage.setAitMe(messageDB.getIsAitMe());
            return myMessage;
        } catch (Exception e) {
            LogUtil.e("转化消息错误:" + JSONUtil.toJson(messageDB));
            e.printStackTrace();
            throw new IllegalStateException("转化消息错误", e);
        }
    }

    /**
     * Collects the target user of each contact and drops contacts without one. The list must be
     * non-null.
     */
    public static List<MUserInfo> convertContactUser(List<ContentBean> contactBeans) {
        List<MUserInfo> beans = new ArrayList<>();
        for (ContentBean bean : contactBeans) {
            MUserInfo contactUser = bean.getTargetUser();
            if (contactUser != null) {
                beans.add(contactUser);
            }
        }
        return beans;
    }

    /**
     * Returns the contact's target user, or null when the contact itself is null.
     */
    public static MUserInfo convertContactUser(ContentBean bean) {
        MUserInfo contactUser = null;
        if (bean != null) {
            contactUser = bean.getTargetUser();
        }
        return contactUser;
    }

    /**
     * Converts stored user rows in order and skips nulls. The single-row converter throws
     * IllegalStateException on failure, which aborts the whole list.
     */
    public static List<MUserInfo> convertUser(List<MUserInfoDB> userInfos) {
        List<MUserInfo> beans = new ArrayList<>();
        for (MUserInfoDB bean : userInfos) {
            MUserInfo userInfo = convert(bean);
            if (userInfo != null) {
                beans.add(userInfo);
            }
        }
        return beans;
    }

    /**
     * Restores a user bean from a row and returns null for a null row. Flags stored as 1/0 read
     * back as true only for 1. Any failure, including malformed JSON in the channel list or
     * contact columns, is rethrown as IllegalStateException.
     */
    public static MUserInfo convert(MUserInfoDB bean) throws IllegalStateException {
        try {
            MUserInfo userInfo = new MUserInfo();
            if (bean == null) return null;
            userInfo.setId(bean.getId());
            userInfo.setAddress(bean.getAddress());
            userInfo.setBackICFileId(bean.getBackICFileId());
            userInfo.setBcId(bean.getBcId());
            userInfo.setContactNumber(bean.getContactNumber());
            userInfo.setCountry(bean.getCountry());
            userInfo.setEmail(bean.getEmail());
            userInfo.setFirstName(bean.getFirstName());
            userInfo.setFrontICFileId(bean.getFrontICFileId());
            userInfo.setGender(bean.getGender());
            userInfo.setFriend(bean.getIsFriend() == 1);
            userInfo.setShowInputState(bean.getShowInputState() == 1);
            userInfo.setEmailHidden(bean.getEmailHidden() == 1 ? true : false);
            userInfo.setShowEmail(bean.getShowEmail());
            userInfo.setFindByNearby(bean.getFindByNearby() == 1 ? true : false);
            userInfo.setFindByMoment(bean.getFindByMoment() == 1 ? true : false);
            userInfo.setShowPhone(bean.getShowPhone());
            userInfo.setShowMoment((bean.getShowMoment() == 1));
            userInfo.setPasswordSet(bean.getPasswordSet() == 1 ? true : false);
            userInfo.setLastName(bean.getLastName());
            userInfo.setMainRole(bean.getMainRole());
            userInfo.setNickname(bean.getNickname());
            userInfo.setPhone(bean.getPhone());
            userInfo.setPhoneCode(bean.getPhoneCode());
            userInfo.setPhotoFileId(bean.getPhotoFileId());
            userInfo.setQrCode(bean.getQrCode());
            userInfo.setSilence(bean.getSilence());
            userInfo.setStatus(bean.getStatus());
            userInfo.setUsername(bean.getUsername());
            userInfo.setUserNamePinyin(bean.getUserNamePinyin());
            userInfo.setPhotoBackground(bean.getPhotoBackground());
            userInfo.setIsAcceptVoiceCalls(bean.getIsAcceptVoiceCalls());
            userInfo.setIsCanAddFriends(bean.getIsCanAddFriends());
            userInfo.setIsPrivateChatCannotTakeScreenshots(bean.getIsPrivateChatCannotTakeScreenshots());
            // The channel list and the contact info are stored as JSON and parsed only when the
            // column is not blank, so an empty column leaves them null.
            if (StringUtils.isNotBlank(bean.getChatChannelDtoList())) {
                userInfo.setChatChannelDtoList(JSONUtil.toBean(bean.getChatChannelDtoList(), new TypeToken<List<ChannelBean>>() {
                }.getType()));
            }
            if (StringUtils.isNotBlank(bean.getChatContactDto())) {
                userInfo.setChatContactDto(JSONUtil.toBean(bean.getChatContactDto(), new TypeToken<ChatContactDto>() {
                }.getType()));
            }
            userInfo.setFindByEmail(bean.getFindByEmail() == 1);
            userInfo.setShowPromoteActivity(bean.getShowPromoteActivity());
            return userInfo;
        } catch (Exception e) {
            LogUtil.e("转化消息错误:");
            e.printStackTrace();
            throw new IllegalStateException("转化消息错误", e);
        }
    }

    /**
     * Converts user beans into rows. Null elements convert to null and are then skipped by the
     * check on the input element, so the result holds no nulls. The list must be non-null.
     */
    public static List<MUserInfoDB> convertDBUser(List<MUserInfo> userInfos) {
        List<MUserInfoDB> beans = new ArrayList<>();
        for (MUserInfo bean : userInfos) {
            MUserInfoDB user = convert(bean);
            if (bean != null) {
                beans.add(user);
            }
        }
        return beans;
    }

    /**
     * Flattens a user bean into a row and returns null for a null bean. The channel list and
     * contact info are serialized to JSON even when they are null. Any exception is rethrown as
     * IllegalStateException.
     */
    public static MUserInfoDB convert(MUserInfo bean) throws IllegalStateException {
        try {
            MUserInfoDB dbInfo = new MUserInfoDB();
            if (bean == null) return null;
            dbInfo.setAddress(bean.getAddress());
            dbInfo.setId(bean.getId());
            dbInfo.setBackICFileId(bean.getBackICFileId());
            dbInfo.setBcId(bean.getBcId());
            dbInfo.setContactNumber(bean.getContactNumber());
            dbInfo.setCountry(bean.getCountry());
            dbInfo.setEmail(bean.getEmail());
            dbInfo.setFirstName(bean.getFirstName());
            dbInfo.setFrontICFileId(bean.getFrontICFileId());
            dbInfo.setGender(bean.getGender());
            // Booleans are stored as 1 or 0. The reading converter accepts only 1 as true.
            dbInfo.setIsFriend(bean.isFriend() ? 1 : 0);
            dbInfo.setShowInputState(bean.isShowInputState() ? 1 : 0);
            dbInfo.setEmailHidden(bean.isEmailHidden() ? 1 : 0);
            dbInfo.setShowEmail(bean.isShowEmail());
            dbInfo.setShowMoment(bean.isShowMoment() ? 1 : 0);
            dbInfo.setFindByNearby(bean.isFindByNearby() ? 1 : 0);
            dbInfo.setFindByMoment(bean.isFindByMoment() ? 1 : 0);
            dbInfo.setPasswordSet(bean.isPasswordSet() ? 1 : 0);
            dbInfo.setShowPhone(bean.isShowPhone());
            dbInfo.setLastName(bean.getLastName());
            dbInfo.setMainRole(bean.getMainRole());
            dbInfo.setNickname(bean.getNickname());
            dbInfo.setPhone(bean.getPhone());
            dbInfo.setPhoneCode(bean.getPhoneCode());
            dbInfo.setPhotoFileId(bean.getPhotoFileId());
            dbInfo.setQrCode(bean.getQrCode());
            dbInfo.setSilence(bean.getSilence());
            dbInfo.setStatus(bean.getStatus());
            dbInfo.setUsername(bean.getUsername());
            dbInfo.setUserNamePinyin(bean.getUserNamePinyin());
            dbInfo.setChatChannelDtoList(JSONUtil.toJson(bean.getChatChannelDtoList()));
            dbInfo.setChatContactDto(JSONUtil.toJson(bean.getChatContactDto()));
            dbInfo.setFindByEmail(bean.isFindByEmail() ? 1 : 0);
            dbInfo.setPhotoBackground(bean.getPhotoBackground());
            dbInfo.setShowPromoteActivity(bean.isShowPromoteActivity());
            dbInfo.setIsAcceptVoiceCalls(bean.getIsAcceptVoiceCalls());
            dbInfo.setIsCanAddFriends(bean.getIsCanAddFriends());
            dbInfo.setIsPrivateChatCannotTakeScreenshots(bean.getIsPrivateChatCannotTakeScreenshots());
            return dbInfo;
        } catch (Exception e) {
            LogUtil.e("转化消息错误:");
            e.printStackTrace();
            throw new IllegalStateException("转化消息错误", e);
        }
    }

    /**
     * Builds the UI library's AltInfo view of a message. Both the raw added message and a
     * decrypted copy are kept. createdAt and updatedAt must be non-null, because both are
     * formatted. altInfo and altMessage are set to empty strings rather than copied.
     */
    public static AltInfo convertToAlt(MyMessage myMessage) throws IllegalStateException {
        AltInfo altInfo = new AltInfo();
        altInfo.setId(myMessage.getId());
        altInfo.setLocalId(myMessage.getLocalId());
        String addMsg = myMessage.getAddedMessage();
        altInfo.setAddedMessage(addMsg);
        // The added message is decrypted only if Base64Util reports it as Base64. Any non-null
        // result replaces the text, including an empty one, unlike other places in this class that
        // require non-blank text.
        boolean addBase64 = Base64Util.isBase64(addMsg);
        if (addBase64) {
            String enc = AesCBCUtil.decrypt(addMsg, myMessage.getChannelId());
            if (enc != null) addMsg = enc;
        }
        altInfo.setAddedMsgString(addMsg);
        altInfo.setAltInfo("");
        altInfo.setAltMessage("");
        altInfo.setChannelId(myMessage.getChannelId());
        altInfo.setCreatedAt(myMessage.getCreatedAt().toString());
        altInfo.setCreatedAtLong(myMessage.getCreatedAt().getTime() + "");
        altInfo.setFileHeight(myMessage.getFileHeight());
        altInfo.setFileSize(myMessage.getFileSize() + "");
        altInfo.setFileWidth(myMessage.getFileWidth() + "");
        altInfo.setMessage(myMessage.getMessage());
        altInfo.setNeedExtTopH(false);
        altInfo.setOriginal(myMessage.isOriginal());
        // For style 2 the source chat id is read from the message's AltInfo JSON. A blank value
        // leaves it unset, and the parsed object must be non-null. For any other style, the
        // message's own id is used as its source.
        if (myMessage.getStyle() == 2) {
            String altInfoStr = myMessage.getAltInfo();
            if (StringUtils.isNotBlank(altInfoStr)) {
                AltInfo forwardAltInfo = JSONUtil.toBean(altInfoStr, new TypeToken<AltInfo>() {
                }.getType());
                altInfo.setSourceChatId(forwardAltInfo.getSourceChatId());
            }
        } else {
            altInfo.setSourceChatId(myMessage.getId());
        }
        altInfo.setStatus(myMessage.getStatus() + "");
        altInfo.setStyle(myMessage.getStyle());
        altInfo.setTempKey(myMessage.getTempKey());
        altInfo.setType(myMessage.getType());
        altInfo.setUpdatedAt(myMessage.getUpdatedAt().toString());
        altInfo.setUpdatedAtLong(myMessage.getUpdateTimeString());
        // The sender is carried across by a JSON round trip from the app's user type into AltUser,
        // so only fields with matching JSON names survive. The AltInfo's user id is taken from the
        // converted user.
        if (myMessage.getUser() != null) {
            AltUser altUser = JSONUtil.toBean(JSONUtil.toJson(myMessage.getUser()), new TypeToken<AltUser>() {
            }.getType());
            altInfo.setUser(altUser);
            altInfo.setUserId(altUser.getId());
        }
        altInfo.setUserName(myMessage.getUserName());
        altInfo.setAitInfo(myMessage.getAitInfo());
        return altInfo;
    }

    /**
     * Turns a device phone contact into a contact bean with a new target user and returns null for
     * a null input. The phone must be non-null, because its spaces are stripped unconditionally.
     * Failures are rethrown as IllegalStateException.
     */
    public static ContentBean convert(PhoneContact phoneContact) throws IllegalStateException {
        try {
            ContentBean contentBean = new ContentBean();
            if (phoneContact == null) return null;
            // A non-blank remark becomes the display name. Its trimmed, uppercased pinyin becomes
            // the sort index. Without a remark the name is empty, the revise flag is cleared and
            // no pinyin is set.
            if (StringUtils.isNotBlank(phoneContact.getRemark())) {
                contentBean.setTargetUserName(phoneContact.getRemark());
                String pinyin = PinYinUtil.getPinyin(phoneContact.getRemark().trim()).toUpperCase();
                contentBean.setBaseIndexPinyin(pinyin);
            } else {
                contentBean.setReviseFlag(false);
                contentBean.setTargetUserName("");
            }
            MUserInfo targetUser = new MUserInfo();
            targetUser.setEmail(phoneContact.getEmail());
            targetUser.setPhotoFileId(phoneContact.getPhoto());
            String contactPhone = phoneContact.getPhone();
            // All spaces are removed from the phone. For example, "138 0000 0000" becomes
            // "13800000000".
            targetUser.setPhone(contactPhone.replace(" ", ""));
            contentBean.setTargetUser(targetUser);
            return contentBean;
        } catch (Exception e) {
            LogUtil.e("转化消息错误:");
            e.printStackTrace();
            throw new IllegalStateException("转化消息错误", e);
        }
    }

    /**
     * Flattens a channel participant into a row. The bean must be non-null. The local id combines
     * the channel id and the user id with +, so the same user in the same channel always yields
     * the same key.
     */
    public static ParticipantChannelDB convert(ParticipantChannel bean) {
        ParticipantChannelDB channelDB = new ParticipantChannelDB();
        channelDB.setChannelId(bean.getChannelId());
        channelDB.setCreatedAt(bean.getCreatedAt());
        channelDB.setLocalId(bean.getChannelId() + bean.getUserId());
        channelDB.setId(bean.getId());
        channelDB.setLastSeen(bean.getLastSeen());
        channelDB.setOwner(bean.isOwner() ? 1 : 0);
        channelDB.setAdmin(bean.isAdmin() ? 1 : 0);
        channelDB.setReviseFlag(bean.getReviseFlag());
        channelDB.setSaveAddressBook(bean.getSaveAddressBook());
        channelDB.setStatus(bean.getStatus());
        channelDB.setUpdatedAt(bean.getUpdatedAt());
        channelDB.setUserId(bean.getUserId());
        channelDB.setUserName(bean.getUserName());
        channelDB.setUsernamePinyin(bean.getUsernamePinyin());
        channelDB.setDisableSendMsg(bean.getDisableSendMsg());
        channelDB.setDisableSendMsgTimeLong(bean.getDisableSendMsgTimeLong());
        channelDB.setDisableReceiveGift(bean.getDisableReceiveGift());
        return channelDB;
    }

    /**
     * Converts stored participant rows in order. Each conversion queries UserRepository once, so
     * large lists cost one lookup per row. The list must be non-null.
     */
    public static List<ParticipantChannel> convertParticipant(List<ParticipantChannelDB> participantChannelDBS) {
        List<ParticipantChannel> participantChannels = new ArrayList<>();
        for (ParticipantChannelDB participantChanneDB : participantChannelDBS) {
            ParticipantChannel participantChannel = convert(participantChanneDB);
            if (participantChannel != null) {
                participantChannels.add(participantChannel);
            }
        }
        return participantChannels;
    }

    /**
     * Restores a participant and attaches its user from UserRepository. If the lookup finds
     * nothing, the user is left null. The local id is copied from the row, not rebuilt.
     */
    public static ParticipantChannel convert(ParticipantChannelDB dbBean) {
        ParticipantChannel channel = new ParticipantChannel();
        channel.setChannelId(dbBean.getChannelId());
        channel.setId(dbBean.getId());
        channel.setLocalId(dbBean.getLocalId());
        channel.setCreatedAt(dbBean.getCreatedAt());
        channel.setLastSeen(dbBean.getLastSeen());
        channel.setOwner(dbBean.getOwner() == 1);
        channel.setAdmin(dbBean.getAdmin() == 1);
        channel.setReviseFlag(dbBean.getReviseFlag());
        channel.setSaveAddressBook(dbBean.getSaveAddressBook());
        channel.setStatus(dbBean.getStatus());
        channel.setUpdatedAt(dbBean.getUpdatedAt());
        channel.setUserId(dbBean.getUserId());
        channel.setUserName(dbBean.getUserName());
        channel.setUsernamePinyin(dbBean.getUsernamePinyin());
        MUserInfo user = UserRepository.getInstance().queryUserById(dbBean.getUserId());
        channel.setUser(user);
        channel.setDisableSendMsg(dbBean.getDisableSendMsg());
        channel.setDisableSendMsgTimeLong(dbBean.getDisableSendMsgTimeLong());
        channel.setDisableReceiveGift(dbBean.getDisableReceiveGift());
        return channel;
    }

    /**
     * Builds a contact entry for a group member from the member row and the cached user. The name
     * is chosen in order: the current user's contact name for them, then the member's name in the
     * group, then the user's display name. If all are missing it is empty.
     */
    public static ContentBean convertContact(ParticipantChannelDB dbBean) {
        ContentBean contentBean = new ContentBean();
        MUserInfo userInfoDB = UserRepository.getInstance().queryUserById(dbBean.getUserId());
        contentBean.setTargetUser(userInfoDB);
        String targetUserNick = "";
        if (userInfoDB != null && userInfoDB.getChatContactDto() != null) {
            targetUserNick = userInfoDB.getChatContactDto().getTargetUserName();
        }
        String dbUserName = dbBean.getUserName();
        String targetUserName = "";
        // For example, with no contact name and a group name "Li", the name is "Li" and the sort
        // index is the uppercased pinyin of "Li".
        if (StringUtils.isNotBlank(targetUserNick)) {
            targetUserName = targetUserNick;
        } else if (StringUtils.isNotBlank(dbUserName)) {
            targetUserName = dbUserName;
        } else {
            if (userInfoDB != null) {
                targetUserName = userInfoDB.getDisplayName("");
            }
        }
        contentBean.setTargetUserName(targetUserName);
        contentBean.setTargetUserId(dbBean.getUserId());
        // The pinyin is computed from the trimmed name even when the name is empty.
        String pinyin = PinYinUtil.getPinyin(targetUserName.trim()).toUpperCase();
        contentBean.setBaseIndexPinyin(pinyin);
        return contentBean;
    }

    /**
     * Copies a stored robot row into a bean field by field. The row must be non-null.
     */
    public static RobotBean convert(RobotBeanDB robotBeanDB) {
        RobotBean robotBean = new RobotBean();
        robotBean.setAccessKey(robotBeanDB.getAccessKey());
        robotBean.setApiKey(robotBeanDB.getApiKey());
        robotBean.setChannelId(robotBeanDB.getChannelId());
        robotBean.setCreateUserId(robotBeanDB.getCreateUserId());
        robotBean.setCreatedAtLong(robotBeanDB.getCreatedAtLong());
        robotBean.setId(robotBeanDB.getId());
        robotBean.setNeedSign(robotBeanDB.getNeedSign());
        robotBean.setPushStatus(robotBeanDB.getPushStatus());
        robotBean.setRobotLogo(robotBeanDB.getRobotLogo());
        robotBean.setRobotName(robotBeanDB.getRobotName());
        robotBean.setRobotRemark(robotBeanDB.getRobotRemark());
        robotBean.setRobotType(robotBeanDB.getRobotType());
        robotBean.setStatus(robotBeanDB.getStatus());
        robotBean.setUpdatedAtLong(robotBeanDB.getUpdatedAtLong());
        return robotBean;
    }

    /**
     * Copies a robot bean into a row field by field. The bean must be non-null.
     */
    public static RobotBeanDB convert(RobotBean robotBean) {
        RobotBeanDB robotBeanDB = new RobotBeanDB();
        robotBeanDB.setAccessKey(robotBean.getAccessKey());
        robotBeanDB.setApiKey(robotBean.getApiKey());
        robotBeanDB.setChannelId(robotBean.getChannelId());
        robotBeanDB.setCreateUserId(robotBean.getCreateUserId());
        robotBeanDB.setCreatedAtLong(robotBean.getCreatedAtLong());
        robotBeanDB.setId(robotBean.getId());
        robotBeanDB.setNeedSign(robotBean.isNeedSign());
        robotBeanDB.setPushStatus(robotBean.getPushStatus());
        robotBeanDB.setRobotLogo(robotBean.getRobotLogo());
        robotBeanDB.setRobotName(robotBean.getRobotName());
        robotBeanDB.setRobotRemark(robotBean.getRobotRemark());
        robotBeanDB.setRobotType(robotBean.getRobotType());
        robotBeanDB.setStatus(robotBean.getStatus());
        robotBeanDB.setUpdatedAtLong(robotBean.getUpdatedAtLong());
        return robotBeanDB;
    }

    /**
     * Reads online status from a row and returns null for a null row. Only a stored 1 means
     * online.
     */
    public static OnlineBean convert(OnlineBeanDB bean) {
        if (bean == null) {
            return null;
        }
        OnlineBean onlineBean = new OnlineBean();
        onlineBean.setChannelId(bean.getChannelId());
        onlineBean.setLastOnlineTime(bean.getLastOnlineTime());
        onlineBean.setOnline(bean.getOnline() == 1);
        onlineBean.setUserId(bean.getUserId());
        return onlineBean;
    }

    /**
     * Converts online rows in order and skips null elements. The list must be non-null.
     */
    public static List<OnlineBean> convertOnlineList(List<OnlineBeanDB> onlineBeanDBList) {
        List<OnlineBean> list = new ArrayList<>();
        for (OnlineBeanDB onlineBeanDB : onlineBeanDBList) {
            OnlineBean onlineBean = convert(onlineBeanDB);
            if (onlineBean != null) {
                list.add(onlineBean);
            }
        }
        return list;
    }

    /**
     * Stores online status as 1 or 0 and returns null for a null bean.
     */
    public static OnlineBeanDB convert(OnlineBean onlineBean) {
        if (onlineBean == null) {
            return null;
        }
        OnlineBeanDB onlineBeanDB = new OnlineBeanDB();
        onlineBeanDB.setChannelId(onlineBean.getChannelId());
        onlineBeanDB.setLastOnlineTime(onlineBean.getLastOnlineTime());
        onlineBeanDB.setOnline(onlineBean.isOnline() ? 1 : 0);
        onlineBeanDB.setUserId(onlineBean.getUserId());
        return onlineBeanDB;
    }

    /**
     * Flattens a blocked-user entry. The block time comes from the outer entry and every other
     * field from its nested user, which must be non-null. The user's channel info is stored as
     * JSON.
     */
    public static BlackListEntityDB convert(BlackListUserBean blackUser) {
        if (blackUser == null) {
            return null;
        }
        BlackListEntityDB bean = new BlackListEntityDB();
        bean.setChatChannelDto(JSONUtil.toJson(blackUser.getUser().getChatChannelDto()));
        bean.setBlockTimeLong(blackUser.getBlockTimeLong());
        bean.setContactNumber(blackUser.getUser().getContactNumber());
        bean.setFirstName(blackUser.getUser().getFirstName());
        bean.setGender(blackUser.getUser().getGender());
        bean.setId(blackUser.getUser().getId());
        bean.setLastName(blackUser.getUser().getLastName());
        bean.setLastName(blackUser.getUser().getLastName());
        bean.setNickname(blackUser.getUser().getNickname());
        bean.setPhone(blackUser.getUser().getPhone());
        bean.setPhoneCode(blackUser.getUser().getPhoneCode());
        bean.setPhotoBackground(blackUser.getUser().getPhotoBackground());
        // Boolean flags are stored as 1 or 0. The reader treats any non-zero value as true.
        bean.setPhoneHidden(blackUser.getUser().isPhoneHidden() ? 1 : 0);
        bean.setShowPhone(blackUser.getUser().isShowPhone() ? 1 : 0);
        bean.setPhotoFileId(blackUser.getUser().getPhotoFileId());
        bean.setReviseFlag(blackUser.getUser().isReviseFlag() ? 1 : 0);
        bean.setStatus(blackUser.getUser().getStatus());
        bean.setTargetUserName(blackUser.getUser().getTargetUserName());
        bean.setTargetUserNamePinyin(blackUser.getUser().getTargetUserNamePinyin());
        bean.setTitle(blackUser.getUser().getTitle());
        bean.setUsername(blackUser.getUser().getUsername());
        bean.setUserNamePinyin(blackUser.getUser().getUserNamePinyin());

        return bean;
    }

    /**
     * Rebuilds a blocked-user entry from a row and returns null for a null row. It creates the
     * nested user, attaches it to a new outer entry and puts the block time on that outer entry.
     */
    public static BlackListUserBean convert(BlackListEntityDB dbBean) {
        if (dbBean == null) {
            return null;
        }
        BlackUserBean bean = new BlackUserBean();
        BlackListUserBean blackListUserBean = new BlackListUserBean();
        blackListUserBean.setBlockTimeLong(dbBean.getBlockTimeLong());
        if (StringUtils.isNotBlank(dbBean.getChatChannelDto())) {
            bean.setChatChannelDto(JSONUtil.toBean(dbBean.getChatChannelDto(), ChannelBean.class));
        }
        bean.setContactNumber(dbBean.getContactNumber());
        bean.setFirstName(dbBean.getFirstName());
        bean.setGender(dbBean.getGender());
        bean.setId(dbBean.getId());
        bean.setLastName(dbBean.getLastName());
        bean.setNickname(dbBean.getNickname());
        bean.setPhone(dbBean.getPhone());
        bean.setPhoneCode(dbBean.getPhoneCode());
        // Here any non-zero value is true. For example, a stored 2 reads as true, whereas the user
        // and channel readers treat only 1 as true.
        bean.setPhoneHidden(dbBean.getPhoneHidden() != 0);
        bean.setShowPhone(dbBean.getShowPhone() != 0);
        bean.setPhotoFileId(dbBean.getPhotoFileId());
        bean.setPhotoBackground(dbBean.getPhotoBackground());
        bean.setReviseFlag(dbBean.getReviseFlag() != 0);
        bean.setStatus(dbBean.getStatus());
        bean.setTargetUserName(dbBean.getTargetUserName());
        bean.setTargetUserNamePinyin(dbBean.getTargetUserNamePinyin());
        bean.setTitle(dbBean.getTitle());
        bean.setUsername(dbBean.getUsername());
        bean.setUserNamePinyin(dbBean.getUserNamePinyin());
        blackListUserBean.setUser(bean);
        return blackListUserBean;
    }

    /**
     * Converts channel beans to rows. A null or empty input yields an empty list, and null
     * elements are skipped.
     */
    public static List<ChannelBeanDB> convertChannelDB(List<ChannelBean> channelBeans) {
        List<ChannelBeanDB> channelBeanDBS = new ArrayList<>();
        if (EmptyUtil.isEmpty(channelBeans)) {
            return channelBeanDBS;
        }
        for (ChannelBean channelBean : channelBeans) {
            ChannelBeanDB channelBeanDB = convert(channelBean);
            if (channelBeanDB != null) {
                channelBeanDBS.add(channelBeanDB);
            }
        }
        return channelBeanDBS;
    }

    /**
     * Flattens a channel bean and returns null for a null bean. The participant is stored as JSON.
     * The bean's hidePersonalNickname maps to the hidePersonalName column, and the reader maps it
     * back the same way.
     */
    public static ChannelBeanDB convert(ChannelBean channelBean) {
        if (channelBean == null) {
            return null;
        }
        ChannelBeanDB channelBeanDB = new ChannelBeanDB();
        channelBeanDB.setAddress(channelBean.getAddress());
        channelBeanDB.setAdmin(channelBean.isAdmin() ? 1 : 0);
        channelBeanDB.setCreatedAtLong(channelBean.getCreatedAtLong());
        channelBeanDB.setCreatedBy(channelBean.getCreatedBy());
        channelBeanDB.setDescription(channelBean.getDescription());
        channelBeanDB.setDestruct(channelBean.isDestruct() ? 1 : 0);
        channelBeanDB.setDestructType(channelBean.getDestructType());
        channelBeanDB.setDisableSendMsg(channelBean.getDisableSendMsg());
        channelBeanDB.setFindByGroupNum(channelBean.isFindByGroupNum() ? 1 : 0);
        channelBeanDB.setGroupNum(channelBean.getGroupNum());
        channelBeanDB.setHidePersonalInfo(channelBean.getHidePersonalInfo());
        channelBeanDB.setHidePersonalName(channelBean.getHidePersonalNickname());
        channelBeanDB.setId(channelBean.getId());
        channelBeanDB.setInviteAudit(channelBean.getInviteAudit());
        channelBeanDB.setName(channelBean.getName());
        channelBeanDB.setNamePinyin(channelBean.getNamePinyin());
        channelBeanDB.setNeedClick(channelBean.isNeedClick() ? 1 : 0);
        channelBeanDB.setOwnerId(channelBean.getOwnerId());
        channelBeanDB.setParticipant(JSONUtil.toJson(channelBean.getParticipant()));
        channelBeanDB.setParticipantCount(channelBean.getParticipantCount());
        channelBeanDB.setStatus(channelBean.getStatus());
        channelBeanDB.setSubtitle(channelBean.getSubtitle());
        channelBeanDB.setSubtype(channelBean.getSubtype());
        channelBeanDB.setThumbnailId(channelBean.getThumbnailId());
        channelBeanDB.setType(channelBean.getType());
        channelBeanDB.setUpdatedAt(channelBean.getUpdatedAt());
        channelBeanDB.setIsShowGiftPrice(channelBean.getIsShowGiftPrice());
        channelBeanDB.setLongGiftTime(channelBean.getLongGiftTime());
        channelBeanDB.setGetGiftLimitTime(channelBean.getGetGiftLimitTime());
        channelBeanDB.setGetGiftLimitNumber(channelBean.getGetGiftLimitNumber());
        channelBeanDB.setIsBanGift(channelBean.getIsBanGift());
        channelBeanDB.setMaxGiftMoney(channelBean.getMaxGiftMoney());
        channelBeanDB.setIsShowExclusiveGift(channelBean.getIsShowExclusiveGift());
        channelBeanDB.setIsAdminGetExclusiveGift(channelBean.getIsAdminGetExclusiveGift());
        channelBeanDB.setIsPushRandomGift(channelBean.getIsPushRandomGift());
        channelBeanDB.setPointMax(channelBean.getPointMax());
        channelBeanDB.setPointBalance(channelBean.getPointBalance());
        channelBeanDB.setIsMsgChangeColor(channelBean.getIsMsgChangeColor());
        channelBeanDB.setIsDisableQRCode(channelBean.getIsDisableQRCode());
        channelBeanDB.setIsCanUsePoint(channelBean.getIsCanUsePoint());
        channelBeanDB.setCertificationStatus(channelBean.getCertificationStatus());
        channelBeanDB.setIsCanAddMemberFriend(channelBean.getIsCanAddMemberFriend());
        channelBeanDB.setIsEnableScreenshot(channelBean.getIsEnableScreenshot());
        return channelBeanDB;
    }

    /**
     * Converts channel rows to beans. A null or empty input yields an empty list, and null
     * elements are skipped.
     */
    public static List<ChannelBean> convertChannelBean(List<ChannelBeanDB> channelBeanDBS) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        if (EmptyUtil.isEmpty(channelBeanDBS)) {
            return channelBeans;
        }
        for (ChannelBeanDB channelBeanDB : channelBeanDBS) {
            ChannelBean channelBean = convert(channelBeanDB);
            if (channelBean != null) {
                channelBeans.add(channelBean);
            }
        }
        return channelBeans;
    }

    /**
     * Restores a channel bean and returns null for a null row. Flags read back as true only for a
     * stored 1. The participant is parsed from JSON only when the column is not blank, so a
     * missing participant stays null.
     */
    public static ChannelBean convert(ChannelBeanDB channelBeanDB) {
        if (channelBeanDB == null) {
            return null;
        }
        ChannelBean channelBean = new ChannelBean();
        channelBean.setAddress(channelBeanDB.getAddress());
        channelBean.setAdmin(channelBeanDB.getAdmin() == 1);
        channelBean.setCreatedAtLong(channelBeanDB.getCreatedAtLong());
        channelBean.setCreatedBy(channelBeanDB.getCreatedBy());
        channelBean.setDescription(channelBeanDB.getDescription());
        channelBean.setDestruct(channelBeanDB.getDestruct() == 1);
        channelBean.setDestructType(channelBeanDB.getDestructType());
        channelBean.setDisableSendMsg(channelBeanDB.getDisableSendMsg());
        channelBean.setFindByGroupNum(channelBeanDB.getFindByGroupNum() == 1);
        channelBean.setGroupNum(channelBeanDB.getGroupNum());
        channelBean.setHidePersonalInfo(channelBeanDB.getHidePersonalInfo());
        channelBean.setHidePersonalNickname(channelBeanDB.getHidePersonalName());
        channelBean.setId(channelBeanDB.getId());
        channelBean.setInviteAudit(channelBeanDB.getInviteAudit());
        channelBean.setName(channelBeanDB.getName());
        channelBean.setNamePinyin(channelBeanDB.getNamePinyin());
        channelBean.setNeedClick(channelBeanDB.getNeedClick() == 1);
        channelBean.setOwnerId(channelBeanDB.getOwnerId());
        if (StringUtils.isNotBlank(channelBeanDB.getParticipant())) {
            channelBean.setParticipant(JSONUtil.toBean(channelBeanDB.getParticipant(), ParticipantChannel.class));
        }
        channelBean.setParticipantCount(channelBeanDB.getParticipantCount());
        channelBean.setStatus(channelBeanDB.getStatus());
        channelBean.setSubtitle(channelBeanDB.getSubtitle());
        channelBean.setSubtype(channelBeanDB.getSubtype());
        channelBean.setThumbnailId(channelBeanDB.getThumbnailId());
        channelBean.setType(channelBeanDB.getType());
        channelBean.setUpdatedAt(channelBeanDB.getUpdatedAt());
        channelBean.setIsShowGiftPrice(channelBeanDB.getIsShowGiftPrice());
        channelBean.setLongGiftTime(channelBeanDB.getLongGiftTime());
        channelBean.setGetGiftLimitTime(channelBeanDB.getGetGiftLimitTime());
        channelBean.setGetGiftLimitNumber(channelBeanDB.getGetGiftLimitNumber());
        channelBean.setIsBanGift(channelBeanDB.getIsBanGift());
        channelBean.setMaxGiftMoney(channelBeanDB.getMaxGiftMoney());
        channelBean.setIsShowExclusiveGift(channelBeanDB.getIsShowExclusiveGift());
        channelBean.setIsAdminGetExclusiveGift(channelBeanDB.getIsAdminGetExclusiveGift());
        channelBean.setIsPushRandomGift(channelBeanDB.getIsPushRandomGift());
        channelBean.setPointMax(channelBeanDB.getPointMax());
        channelBean.setPointBalance(channelBeanDB.getPointBalance());
        channelBean.setIsMsgChangeColor(channelBeanDB.getIsMsgChangeColor());
        channelBean.setIsDisableQRCode(channelBeanDB.getIsDisableQRCode());
        channelBean.setIsCanUsePoint(channelBeanDB.getIsCanUsePoint());
        channelBean.setCertificationStatus(channelBeanDB.getCertificationStatus());
        channelBean.setIsCanAddMemberFriend(channelBeanDB.getIsCanAddMemberFriend());
        channelBean.setIsEnableScreenshot(channelBeanDB.getIsEnableScreenshot());
        return channelBean;
    }

    /**
     * Builds a new conversation from a channel and returns null for a null channel. The channel's
     * participant must be non-null, because the channel id and the public user are both taken from
     * it. The owning user id comes from the cache.
     */
    public static BCConversation convertConversation(ChannelBean channelBean) {
        if (channelBean == null) {
            return null;
        }
        BCConversation conversation = new BCConversation();
        conversation.setTitle(channelBean.getName());
        conversation.setImageUrl(channelBean.getThumbnailId());
        conversation.setChannelId(channelBean.getParticipant().getChannelId());
        conversation.setChannel(channelBean);
        conversation.setPublicUser(channelBean.getParticipant().getUser());
        conversation.setUserId(WeTalkCacheUtil.readPersonID());
        return conversation;
    }


    /**
     * Restores a collection item and returns null for a null row. When the row has a detail list,
     * the list is sorted in place and each detail is converted. A present but empty detail list
     * makes the whole item null, so callers must skip null results.
     */
    public static CollectItemBean convert(CollectItemDB collectItemDB) {
        if (collectItemDB == null) {
            return null;
        }

        CollectItemBean collectItemBean = new CollectItemBean();

        collectItemBean.setId(collectItemDB.getId());
        collectItemBean.setChannelId(collectItemDB.getChannelId());
        collectItemBean.setCreatedAtLong(collectItemDB.getCreatedAtLong());
        collectItemBean.setNickname(collectItemDB.getNickname());
        collectItemBean.setPhotoBackground(collectItemDB.getPhotoBackground());
        collectItemBean.setSourceName(collectItemDB.getSourceName());
        collectItemBean.setSourceRemark(collectItemDB.getSourceRemark());
        collectItemBean.setStatus(collectItemDB.getStatus());
        collectItemBean.setType(collectItemDB.getType());
        collectItemBean.setUpdatedAtLong(collectItemDB.getUpdatedAtLong());
        collectItemBean.setUserId(collectItemDB.getUserId());
        collectItemBean.setChatRecord(collectItemDB.getIsChatRecord());
        collectItemBean.setHasVoice(collectItemDB.getIsHasVoice());
        collectItemBean.setHasFile(collectItemDB.getIsHasFile());
        collectItemBean.setHasLocation(collectItemDB.getIsHasLocation());
        collectItemBean.setHasPic(collectItemDB.getIsHasPic());
        collectItemBean.setHasVideo(collectItemDB.getIsHasVideo());
        collectItemBean.setTempKey(collectItemDB.getTempKey());
        if (collectItemDB.getCollectDetail() != null) {
            List<CollectionDetailBean> collectionDetailBeans = new ArrayList<>();
            List<CollectionDetailBeanDB> collectionDetailBeanDBS = collectItemDB.getCollectDetail();
            // This sorts the row's own list in place, so the stored entity's order changes too.
            sortCollectionDetailBean(collectionDetailBeanDBS);
            if (collectionDetailBeanDBS != null && collectionDetailBeanDBS.size() > 0) {
                for (CollectionDetailBeanDB collectionDetailBeanDB : collectionDetailBeanDBS) {
                    collectionDetailBeans.add(convert(collectionDetailBeanDB));
                }
                collectItemBean.setCollectDetails(collectionDetailBeans);
            } else {
                // An item whose detail list exists but is empty is treated as unusable and
                // dropped.
                return null;
            }
        }
        return collectItemBean;
    }

    /**
     * Orders details by createdAtLong by comparing the decimal strings character by character. For
     * two values with the same number of digits, such as 1700000000000 and 1700000000500, the
     * order is the same as numeric order.
     */
    private static void sortCollectionDetailBean(List<CollectionDetailBeanDB> list) {
        Collections.sort(list, (lhs, rhs) -> String.valueOf(lhs.getCreatedAtLong()).compareTo(String.valueOf(rhs.getCreatedAtLong())));
    }


    /**
     * Restores a collection detail. A null row or a blank collection id gives null. Each call
     * looks up the sender in UserRepository. Mention info is parsed only when the column is not
     * blank.
     */
    public static CollectionDetailBean convert(CollectionDetailBeanDB collectionDetailBeanDB) {
        if ((collectionDetailBeanDB == null) || (StringUtils.isBlank(collectionDetailBeanDB.getCollectionId())))
            return null;

        CollectionDetailBean collectionDetailBean = new CollectionDetailBean();
        collectionDetailBean.setId(collectionDetailBeanDB.getId());
        collectionDetailBean.setCollectionId(collectionDetailBeanDB.getCollectionId());
        collectionDetailBean.setUserId(collectionDetailBeanDB.getUserId());
        collectionDetailBean.setUserName(collectionDetailBeanDB.getUserName());
        collectionDetailBean.setMessage(collectionDetailBeanDB.getMessage());
        collectionDetailBean.setAltMessage(collectionDetailBeanDB.getAltMessage());
        collectionDetailBean.setAltInfo(collectionDetailBeanDB.getAltInfo());
        collectionDetailBean.setChannelId(collectionDetailBeanDB.getChannelId());
        collectionDetailBean.setStatus(collectionDetailBeanDB.getStatus());
        collectionDetailBean.setType(collectionDetailBeanDB.getType());
        collectionDetailBean.setStyle(collectionDetailBeanDB.getStyle());
        collectionDetailBean.setCreatedAt(collectionDetailBeanDB.getCreatedAt());
        collectionDetailBean.setUpdatedAt(collectionDetailBeanDB.getUpdatedAt());
        collectionDetailBean.setTempKey(collectionDetailBeanDB.getTempKey());
        collectionDetailBean.setFileName(collectionDetailBeanDB.getFileName());
        collectionDetailBean.setFileWidth(collectionDetailBeanDB.getFileWidth());
        collectionDetailBean.setFileHeight(collectionDetailBeanDB.getFileHeight());
        collectionDetailBean.setFileSize(collectionDetailBeanDB.getFileSize());
        collectionDetailBean.setOriginal(collectionDetailBeanDB.getOriginal());
        collectionDetailBean.setRead(collectionDetailBeanDB.getRead());
        collectionDetailBean.setReadTime(collectionDetailBeanDB.getReadTime());
        collectionDetailBean.setThumbnail(collectionDetailBeanDB.getThumbnail());
        collectionDetailBean.setNeedClick(collectionDetailBeanDB.getNeedClick());
        collectionDetailBean.setClicked(collectionDetailBeanDB.getClicked());
        collectionDetailBean.setSenderType(collectionDetailBeanDB.getSenderType());
        collectionDetailBean.setUpdatedAtLong(collectionDetailBeanDB.getUpdatedAtLong());
        collectionDetailBean.setCreatedAtLong(collectionDetailBeanDB.getCreatedAtLong());
        collectionDetailBean.setReadTimeLong(collectionDetailBeanDB.getReadTimeLong());
        collectionDetailBean.setItemType(collectionDetailBeanDB.getItemType());
        collectionDetailBean.setForwardedUserId(collectionDetailBeanDB.getForwardedUserId());
        collectionDetailBean.setSourceChatId(collectionDetailBeanDB.getSourceChatId());
        MUserInfo user = UserRepository.getInstance().queryUserById(collectionDetailBeanDB.getUserId());
        collectionDetailBean.setUser(user);
        collectionDetailBean.setAddedMessage(collectionDetailBeanDB.getAddedMessage());
        if (StringUtils.isNotBlank(collectionDetailBeanDB.getAitInfo())) {
            collectionDetailBean.setAitInfo(JSONUtil.toBean(collectionDetailBeanDB.getAitInfo(), new TypeToken<AitInfo>() {
            }.getType()));
        }

        return collectionDetailBean;
    }


    /**
     * Flattens a collection detail. A null bean or a blank collection id gives null. Both text
     * fields are decrypted with the channel id when they look like Base64, so the row holds plain
     * text like the message rows.
     */
    public static CollectionDetailBeanDB convert(CollectionDetailBean collectionDetailBean) {
        if ((collectionDetailBean == null) || (StringUtils.isBlank(collectionDetailBean.getCollectionId())))
            return null;

        CollectionDetailBeanDB collectionDetailBeanDB = new CollectionDetailBeanDB();
        collectionDetailBeanDB.setId(collectionDetailBean.getId());
        collectionDetailBeanDB.setCollectionId(collectionDetailBean.getCollectionId());
        collectionDetailBeanDB.setCollectionLocalId(collectionDetailBean.getCollectionLocalId());
        collectionDetailBeanDB.setUserId(collectionDetailBean.getUserId());
        collectionDetailBeanDB.setUserName(collectionDetailBean.getUserName());
        String inputMsg = collectionDetailBean.getMessage();
        boolean base64 = Base64Util.isBase64(inputMsg);
        if (base64) {
            String decode = AesCBCUtil.decrypt(inputMsg, collectionDetailBean.getChannelId());
            if (StringUtils.isNotBlank(decode)) {
                inputMsg = decode;
            }
        }
        collectionDetailBeanDB.setMessage(inputMsg);
        // 如果是地址，之前存储的是MLocation对象
        if (collectionDetailBean.getType() == ChatType.LOCAL_CHAT.getValue() && StringUtils.isNotBlank(inputMsg)) {
            MLocation mLocation = JSONUtil.toBean(inputMsg, MLocation.class);
            if (mLocation != null) {
                collectionDetailBeanDB.setLocationName(mLocation.getName());
                collectionDetailBeanDB.setLocationDetail(mLocation.getAddress());
            }
        }
        // A blank decryption result keeps the original added text.
        String addedMsg = collectionDetailBean.getAddedMessage();
        boolean addBase64 = Base64Util.isBase64(addedMsg);
        if (addBase64) {
            String enc = AesCBCUtil.decrypt(addedMsg, collectionDetailBean.getChannelId());
            if (StringUtils.isNotBlank(enc)) addedMsg = enc;
        }
        collectionDetailBeanDB.setAddedMessage(addedMsg);
        collectionDetailBeanDB.setAltMessage(collectionDetailBean.getAltMessage());
        collectionDetailBeanDB.setAltInfo(collectionDetailBean.getAltInfo());
        collectionDetailBeanDB.setChannelId(collectionDetailBean.getChannelId());
        collectionDetailBeanDB.setStatus(collectionDetailBean.getStatus());
        collectionDetailBeanDB.setType(collectionDetailBean.getType());
        collectionDetailBeanDB.setStyle(collectionDetailBean.getStyle());
        collectionDetailBeanDB.setCreatedAt(collectionDetailBean.getCreatedAt());
        collectionDetailBeanDB.setUpdatedAt(collectionDetailBean.getUpdatedAt());
        collectionDetailBeanDB.setTempKey(collectionDetailBean.getTempKey());
        collectionDetailBeanDB.setFileName(collectionDetailBean.getFileName());
        collectionDetailBeanDB.setFileWidth(collectionDetailBean.getFileWidth());
        collectionDetailBeanDB.setFileHeight(collectionDetailBean.getFileHeight());
        collectionDetailBeanDB.setFileSize(collectionDetailBean.getFileSize());
        collectionDetailBeanDB.setOriginal(collectionDetailBean.isOriginal());
        collectionDetailBeanDB.setRead(collectionDetailBean.isRead());
        collectionDetailBeanDB.setReadTime(collectionDetailBean.getReadTime());
        collectionDetailBeanDB.setThumbnail(collectionDetailBean.getThumbnail());
        // Self-destruct is always stored as false for collected details, whatever the bean holds.
        collectionDetailBeanDB.setDestruct(false);
        collectionDetailBeanDB.setNeedClick(collectionDetailBean.isNeedClick());
        collectionDetailBeanDB.setClicked(collectionDetailBean.isClicked());
        collectionDetailBeanDB.setSenderType(collectionDetailBean.getSenderType());
        collectionDetailBeanDB.setUpdatedAtLong(collectionDetailBean.getUpdatedAtLong());
        collectionDetailBeanDB.setCreatedAtLong(collectionDetailBean.getCreatedAtLong());
        collectionDetailBeanDB.setReadTimeLong(collectionDetailBean.getReadTimeLong());
        collectionDetailBeanDB.setItemType(collectionDetailBean.getItemType());
        collectionDetailBeanDB.setForwardedUserId(collectionDetailBean.getForwardedUserId());
        collectionDetailBeanDB.setSourceChatId(collectionDetailBean.getSourceChatId());
        collectionDetailBeanDB.setAitInfo(JSONUtil.toJson(collectionDetailBean.getAitInfo()));
        return collectionDetailBeanDB;
    }

    /**
     * Flattens a collection item and returns null for a null bean. The detail list is not written
     * here.
     */
    public static CollectItemDB convert(CollectItemBean collectItemBean) {
        if (collectItemBean == null) {
            return null;
        }

        CollectItemDB collectItemDB = new CollectItemDB();
        collectItemDB.setChannelId(collectItemBean.getChannelId());
        collectItemDB.setCreatedAtLong(collectItemBean.getCreatedAtLong());
        collectItemDB.setId(collectItemBean.getId());
        collectItemDB.setNickname(collectItemBean.getNickname());
        collectItemDB.setPhotoBackground(collectItemBean.getPhotoBackground());
        collectItemDB.setSourceName(collectItemBean.getSourceName());
        // A blank source remark falls back to the source name, so the remark column is never left
        // blank while a name exists.
        if (StringUtils.isBlank(collectItemBean.getSourceRemark()))
            collectItemDB.setSourceRemark(collectItemBean.getSourceName());
        else
            collectItemDB.setSourceRemark(collectItemBean.getSourceRemark());

        collectItemDB.setStatus(collectItemBean.getStatus());
        collectItemDB.setType(collectItemBean.getType());
        collectItemDB.setUpdatedAtLong(collectItemBean.getUpdatedAtLong());
        collectItemDB.setUserId(collectItemBean.getUserId());
        collectItemDB.setIsChatRecord(collectItemBean.isChatRecord());
        collectItemDB.setIsHasFile(collectItemBean.isHasFile());
        collectItemDB.setIsHasLocation(collectItemBean.isHasLocation());
        collectItemDB.setIsHasPic(collectItemBean.isHasPic());
        collectItemDB.setIsHasVideo(collectItemBean.isHasVideo());
        collectItemDB.setIsHasVoice(collectItemBean.isHasVoice());
        collectItemDB.setTempKey(collectItemBean.getTempKey());
        return collectItemDB;
    }

    /**
     * Takes the first collected message as a MyMessage and returns null for a null item. If the
     * detail JSON string is non-empty, its first array element is used. Otherwise the first bean
     * of the details list is serialized. Either source must hold at least one element.
     */
    public static MyMessage convertMessage(CollectItemBean collectItemBean) {
        if (collectItemBean == null) {
            return null;
        }

        return JSONUtil.toBean(
                !TextUtils.isEmpty(collectItemBean.getCollectDetail()) ?
                        JSONUtil.toJSONArray(collectItemBean.getCollectDetail()).opt(0).toString() :
                        JSONUtil.toJson(collectItemBean.getCollectDetails().get(0))
                , MyMessage.class);
    }

    /**
     * Produces display text by decrypting and then replacing mention placeholders with names. When
     * isNew is true it works on a JSON copy, so the caller's message is left unchanged. If that
     * copy fails to parse, the original is returned untouched. When isNew is false, the given
     * message is modified and returned.
     */
    public static MyMessage setMyMessageAltUserName(MyMessage myMessage, boolean isNew) {
        MyMessage message = myMessage;
        if (isNew) {
            String msgJson = JSONUtil.toJson(myMessage);
            message = JSONUtil.toBean(msgJson, MyMessage.class);
        }
        if (message == null) return myMessage;
        AitInfo aitInfo = message.getAitInfo();
        String addedMessage = message.getAddedMessage();
        if (StringUtils.isNotBlank(addedMessage)) {
            // Decryption is tried whenever the text is non-blank, without a Base64 check. A blank
            // result keeps the original text.
            String addMeg = AesCBCUtil.decrypt(addedMessage, message.getChannelId());
            if (StringUtils.isNotBlank(addMeg)) {
                addedMessage = addMeg;
            }
            addedMessage = addedMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
            // The added message accepts both the bracket form "[@*]" and the parenthesis form
            // "(@*)" for mentioning everyone.
            addedMessage = addedMessage.replace("(@*)", AppUtils.getApplication().getString(R.string.all));
            //替换任意ID（NAME） >>>>  @||||
            if (aitInfo != null) {
                // Each listed member's id placeholder becomes the member's name with spaces around
                // it. For example, "hi [@42]" with member 42 named Ann becomes "hi  @Ann ".
                // Placeholders for ids not in the list stay as they are.
                if (aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                        String userId = aitGroupUser.getUserId();
                        String nickName = aitGroupUser.getUserName();
                        addedMessage = addedMessage.replace("[@" + userId + "]", " @" + nickName + " ");
                        addedMessage = addedMessage.replace("(@" + userId + ")", " @" + nickName + " ");
                    }
                }
            }

            message.setAddedMessage(addedMessage);
        }
        String orinMessage = message.getMessage();
        if (StringUtils.isNotBlank(orinMessage)) {
            // For the main message, only "[@*]" and the bracket form "[@id]" are replaced. The
            // parenthesis forms used in the added message are left unchanged here.
            String decMsg = AesCBCUtil.decrypt(orinMessage, message.getChannelId());
            if (StringUtils.isNotBlank(decMsg)) {
                orinMessage = decMsg;
            }
            orinMessage = orinMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
            //替换任意ID（NAME） >>>>  @||||
            if (aitInfo != null) {
                if (aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                        String userId = aitGroupUser.getUserId();
                        String nickName = aitGroupUser.getUserName();
                        orinMessage = orinMessage.replace("[@" + userId + "]", " @" + nickName + " ");
                    }
                }
            }
            message.setMessage(orinMessage);
        }

        return message;
    }

    /**
     * Applies the same decryption and placeholder replacement as setMyMessageAltUserName, but only
     * to the translated text. The isNew and fallback rules are the same. The message and added
     * message are not changed.
     */
    public static MyMessage setTransMyMessageAltUserName(MyMessage myMessage, boolean isNew) {
        MyMessage message = myMessage;
        if (isNew) {
            String msgJson = JSONUtil.toJson(myMessage);
            message = JSONUtil.toBean(msgJson, MyMessage.class);
        }
        if (message == null) return myMessage;
        AitInfo aitInfo = message.getAitInfo();
        // The translation is decrypted with the channel id. If the result is blank, the stored
        // text is used as it is.
        String addedMessage = message.getTranslateText();
        if (StringUtils.isNotBlank(addedMessage)) {
            String addMeg = AesCBCUtil.decrypt(addedMessage, message.getChannelId());
            if (StringUtils.isNotBlank(addMeg)) {
                addedMessage = addMeg;
            }
            addedMessage = addedMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
            addedMessage = addedMessage.replace("(@*)", AppUtils.getApplication().getString(R.string.all));
            //替换任意ID（NAME） >>>>  @||||
            if (aitInfo != null) {
                if (aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    for (AitGroupUser aitGroupUser : aitInfo.getAitMembers()) {
                        String userId = aitGroupUser.getUserId();
                        String nickName = aitGroupUser.getUserName();
                        addedMessage = addedMessage.replace("[@" + userId + "]", " @" + nickName + " ");
                        addedMessage = addedMessage.replace("(@" + userId + ")", " @" + nickName + " ");
                    }
                }
            }

            message.setTranslateText(addedMessage);
        }

        return message;
    }


    /**
     * Copies an emoji package bean into a row field by field. The bean must be non-null.
     */
    public static EmojiPackageBeanDB convert(EmojiPackageBean emojiPackageBean) {
        EmojiPackageBeanDB emojiPackageBeanDB = new EmojiPackageBeanDB();
        emojiPackageBeanDB.setCoverPic(emojiPackageBean.getCoverPic());
        emojiPackageBeanDB.setCreatedAt(emojiPackageBean.getCreatedAt());
        emojiPackageBeanDB.setCreatedAtLong(emojiPackageBean.getCreatedAtLong());
        emojiPackageBeanDB.setUpdatedAt(emojiPackageBean.getUpdatedAt());
        emojiPackageBeanDB.setUpdatedAtLong(emojiPackageBean.getUpdatedAtLong());
        emojiPackageBeanDB.setDownCount(emojiPackageBean.getDownCount());
        emojiPackageBeanDB.setId(emojiPackageBean.getId());
        emojiPackageBeanDB.setName(emojiPackageBean.getName());
        emojiPackageBeanDB.setQuantity(emojiPackageBean.getQuantity());
        emojiPackageBeanDB.setStatus(emojiPackageBean.getStatus());
        emojiPackageBeanDB.setIsNew(emojiPackageBean.isNew());
        emojiPackageBeanDB.setPicZip(emojiPackageBean.getPicZip());
        return emojiPackageBeanDB;
    }


    /**
     * Copies an emoji package row into a bean field by field. The row must be non-null.
     */
    public static EmojiPackageBean convert(EmojiPackageBeanDB emojiPackageBeanDB) {
        EmojiPackageBean emojiPackageBean = new EmojiPackageBean();
        emojiPackageBean.setCoverPic(emojiPackageBeanDB.getCoverPic());
        emojiPackageBean.setCreatedAt(emojiPackageBeanDB.getCreatedAt());
        emojiPackageBean.setCreatedAtLong(emojiPackageBeanDB.getCreatedAtLong());
        emojiPackageBean.setUpdatedAt(emojiPackageBeanDB.getUpdatedAt());
        emojiPackageBean.setUpdatedAtLong(emojiPackageBeanDB.getUpdatedAtLong());
        emojiPackageBean.setDownCount(emojiPackageBeanDB.getDownCount());
        emojiPackageBean.setId(emojiPackageBeanDB.getId());
        emojiPackageBean.setName(emojiPackageBeanDB.getName());
        emojiPackageBean.setQuantity(emojiPackageBeanDB.getQuantity());
        emojiPackageBean.setStatus(emojiPackageBeanDB.getStatus());
        emojiPackageBean.setNew(emojiPackageBeanDB.getIsNew());
        emojiPackageBean.setPicZip(emojiPackageBeanDB.getPicZip());
        return emojiPackageBean;
    }

    /**
     * Copies a shop emoji bean into a row field by field. The bean must be non-null.
     */
    public static ShopEmojiDB convert(ShopEmoji shopEmoji) {
        ShopEmojiDB shopEmojiDB = new ShopEmojiDB();
        shopEmojiDB.setCreatedAt(shopEmoji.getCreatedAt());
        shopEmojiDB.setCreatedAtLong(shopEmoji.getCreatedAtLong());
        shopEmojiDB.setId(shopEmoji.getId());
        shopEmojiDB.setOrigPic(shopEmoji.getOrigPic());
        shopEmojiDB.setStickerId(shopEmoji.getStickerId());
        shopEmojiDB.setThumbnail(shopEmoji.getThumbnail());
        shopEmojiDB.setUuid(shopEmoji.getUuid());
        shopEmojiDB.setIsNew(shopEmoji.isNew());
        shopEmojiDB.setPicZip(shopEmoji.getPicZip());
        return shopEmojiDB;
    }


    /**
     * Copies a shop emoji row into a bean field by field. The row must be non-null.
     */
    public static ShopEmoji convert(ShopEmojiDB shopEmojiDB) {
        ShopEmoji shopEmoji = new ShopEmoji();
        shopEmoji.setCreatedAt(shopEmojiDB.getCreatedAt());
        shopEmoji.setCreatedAtLong(shopEmojiDB.getCreatedAtLong());
        shopEmoji.setId(shopEmojiDB.getId());
        shopEmoji.setOrigPic(shopEmojiDB.getOrigPic());
        shopEmoji.setStickerId(shopEmojiDB.getStickerId());
        shopEmoji.setThumbnail(shopEmojiDB.getThumbnail());
        shopEmoji.setUuid(shopEmojiDB.getUuid());
        shopEmoji.setNew(shopEmojiDB.getIsNew());
        shopEmoji.setPicZip(shopEmojiDB.getPicZip());
        return shopEmoji;
    }


    //============================== 多终端同步 ==============================

    public static SynMsgConversationDB convertSynMsg(BCConversation bean) {
        // Builds a sync record for a conversation without saving any channel and without changing
        // the bean. It copies fewer fields than the main conversation row: drafts, the public user
        // and the message key are not included. The bean must be non-null.
        SynMsgConversationDB synMsgConversationDB = new SynMsgConversationDB();
        synMsgConversationDB.setUserId(bean.getUserId());
        synMsgConversationDB.setChatId(bean.getChatId());
        synMsgConversationDB.setMessage(bean.getMessage());
        synMsgConversationDB.setMessageArchive(bean.isMessageArchive() ? 1 : 0);
        synMsgConversationDB.setMessageType(bean.getMessageType());
        synMsgConversationDB.setChannelId(bean.getChannelId());
        synMsgConversationDB.setTitle(bean.getTitle());
        synMsgConversationDB.setStatus(bean.getStatus());
        synMsgConversationDB.setUnreadMessage(bean.getUnreadMessage());
        synMsgConversationDB.setTargetUserId(bean.getTargetUserId());
        synMsgConversationDB.setImageId(bean.getImageId());
        synMsgConversationDB.setImageUrl(bean.getImageUrl());
        synMsgConversationDB.setSendAt(bean.getSendAt());
        synMsgConversationDB.setSendAtLong(bean.getSendAtLong());
        synMsgConversationDB.setStartReadAt(bean.getStartReadAt());
        synMsgConversationDB.setStartReadAtLong(bean.getStartReadAtLong());
        synMsgConversationDB.setStickyOnTop(bean.isStickyOnTop() ? 1 : 0);
        synMsgConversationDB.setMuteNotifications(bean.isMuteNotifications() ? 1 : 0);
        synMsgConversationDB.setStickyOnTopAt(bean.getStickyOnTopAt());
        synMsgConversationDB.setStickyOnTopAtLong(bean.getStickyOnTopAtLong());
        synMsgConversationDB.setLastReadChatId(bean.getLastReadChatId());
        synMsgConversationDB.setMaxReceivedChatId(bean.getMaxReceivedChatId());
        synMsgConversationDB.setLastUpdateTime(bean.getLastUpdateTime());
        synMsgConversationDB.setUpdatedAtLong(bean.getUpdatedAtLong());
        synMsgConversationDB.setCreatedAtLong(bean.getCreatedAtLong());
        // The whole channel is kept as one JSON string rather than as a separate channel row.
        synMsgConversationDB.setChannelJson(JSONUtil.toJson(bean.getChannel()));
        return synMsgConversationDB;
    }

    /**
     * Rebuilds a conversation from a sync record. The channel comes from the stored channel JSON
     * when that is not blank, and otherwise stays null.
     */
    public static BCConversation convertSynMsg(SynMsgConversationDB bean) {
        BCConversation conversation = new BCConversation();
        conversation.setUserId(bean.getUserId());
        conversation.setChatId(bean.getChatId());
        conversation.setMessage(bean.getMessage());
        conversation.setMessageArchive(bean.getMessageArchive() == 1);
        conversation.setMessageType(bean.getMessageType());
        conversation.setChannelId(bean.getChannelId());
        conversation.setTitle(bean.getTitle());
        conversation.setStatus(bean.getStatus());
        conversation.setUnreadMessage(bean.getUnreadMessage());
        conversation.setTargetUserId(bean.getTargetUserId());
        conversation.setImageId(bean.getImageId());
        conversation.setImageUrl(bean.getImageUrl());
        conversation.setSendAt(bean.getSendAt());
        conversation.setSendAtLong(bean.getSendAtLong());
        conversation.setStartReadAt(bean.getStartReadAt());
        conversation.setStartReadAtLong(bean.getStartReadAtLong());
        conversation.setStickyOnTop(bean.getStickyOnTop() == 1);
        conversation.setMuteNotifications(bean.getMuteNotifications() == 1);
        conversation.setType(bean.getType());
        conversation.setStickyOnTopAt(bean.getStickyOnTopAt());
        conversation.setStickyOnTopAtLong(bean.getStickyOnTopAtLong());
        conversation.setLastReadChatId(bean.getLastReadChatId());
        conversation.setMaxReceivedChatId(bean.getMaxReceivedChatId());
        conversation.setUpdatedAtLong(bean.getUpdatedAtLong());
        conversation.setCreatedAtLong(bean.getCreatedAtLong());
        conversation.setLastUpdateTime(bean.getLastUpdateTime());
        if (StringUtils.isNotBlank(bean.getChannelJson())) {
            conversation.setChannel(JSONUtil.toBean(bean.getChannelJson(), ChannelBean.class));
        }

        return conversation;
    }


}
