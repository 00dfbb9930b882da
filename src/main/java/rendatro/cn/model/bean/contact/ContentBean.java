/*
 * Models one contact or group entry for an indexed list adapter. getItemType returns whatever
 * setItemType stored, and getTarget hands targetUserName to the index base class. The pinned flag
 * isTop drives both isNeedToPinyin and isShowSuspension, so pinned entries report no pinyin need
 * and no suspension header. Time fields come in pairs, a string and a millisecond long, and
 * isUnread reads only the long creation time plus contactNotify. Group members are nested
 * ContentBean objects in groupUser. Search-match state lives in keyWord, keyPhone, keyBCID and
 * minorInfoMatchType.
 */
package rendatro.cn.model.bean.contact;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import java.util.Date;
import java.util.List;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.common.BaseBinderItem;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.utils.TimeUtls;

public class ContentBean extends BaseBinderItem implements MultiItemEntity {

    public ContentBean() {

    }

    /**
     * Defaults to 0 until setItemType is called, and getItemType returns it unchanged.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * createAt 创建时间
     */
    private String createAt;
    /**
     * createdAtLong 创建时间（毫秒）
     */
    private long createdAtLong;
    /**
     * id 主键
     */
    private String id;

    /**
     * lastChatAt 最后一次聊天时间
     */
    private String lastChatAt;

    /**
     * lastChatAtLong 最后一次聊天时间（毫秒）
     */
    private long lastChatAtLong;

    /**
     * privateChannel 私聊通道，与会话通道一致
     */
    private ChannelBean privateChannel;

    /**
     * Plain flag with a getter and setter only; nothing in this class reads it.
     */
    private boolean reviseFlag;

    /**
     * sourceUser 主叫用户（邀请方）
     */
    private MUserInfo sourceUser;
    /**
     * sourceUserId 主叫用户id
     */
    private String sourceUserId;

    /**
     * status 状态
     */
    private int status;

    /**
     * targetUser 被叫用户（接收方）
     */
    private MUserInfo targetUser;

    /**
     * targetUserId 被叫用户id
     */
    private String targetUserId;

    /**
     * targetUserName 被叫用户name
     */
    private String targetUserName;

    /**
     * targetUserNamePinyin 被叫用户name Pinyin
     */
    private String targetUserNamePinyin;

    /**
     * updatedAt 更新时间
     */
    private String updatedAt;
    /**
     * updatedAtLong 更新时间（毫秒）
     */
    private long updatedAtLong;

    /**
     * 是否置顶
     */
    private boolean isTop;

    // 下面为群组专用
    //群组成员
    private List<ContentBean> groupUser;
    /**
     * groupTag, isChecked and isLucency are only stored and returned here. isChecked is a separate
     * flag from isSelected.
     */
    private String groupTag;
    private boolean isChecked;
    private boolean isLucency;

    // t联系人的标签。
    private String label;

    /**
     * 主信息
     */
    public LightText mainInfo;
    /**
     * 次级信息
     */
    public LightText minorInfo;

    /**
     * These three default to empty strings, so their getters never return null unless a caller
     * sets null.
     */
    private String keyWord = "";
    private String keyPhone = "";
    private String keyBCID = "";
    private boolean isSelected = false;

    /**
     * Defaults to 1 until setType is called.
     */
    private int type = 1;

    /**
     *  0 phone 1 BCID 2 name 3 emailAddress 在主信息中匹配.
     *  4 remark 5 phone 6 BCID 7 emailAddress 在次级信息中匹配.
     *  默认 -1, 不匹配.
     */
    public int minorInfoMatchType = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyBCID() {
        return keyBCID;
    }

    public void setKeyBCID(String keyBCID) {
        this.keyBCID = keyBCID;
    }

    public String getKeyPhone() {
        return keyPhone;
    }

    public void setKeyPhone(String keyPhone) {
        this.keyPhone = keyPhone;
    }

    /**
     * 联系人添加来源：0：朋友圈 1：个人名片
     */
    private int addedFrom;
    /**
     * 是否有提醒
     */
    private boolean contactNotify;


    public int getAddedFrom() {
        return addedFrom;
    }

    public void setAddedFrom(int addedFrom) {
        this.addedFrom = addedFrom;
    }

    public boolean isContactNotify() {
        return contactNotify;
    }

    public void setContactNotify(boolean contactNotify) {
        this.contactNotify = contactNotify;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastChatAt() {
        return lastChatAt;
    }

    public void setLastChatAt(String lastChatAt) {
        this.lastChatAt = lastChatAt;
    }

    public long getLastChatAtLong() {
        return lastChatAtLong;
    }

    public void setLastChatAtLong(long lastChatAtLong) {
        this.lastChatAtLong = lastChatAtLong;
    }

    public ChannelBean getPrivateChannel() {
        return privateChannel;
    }

    public void setPrivateChannel(ChannelBean privateChannel) {
        this.privateChannel = privateChannel;
    }

    public boolean isReviseFlag() {
        return reviseFlag;
    }

    public void setReviseFlag(boolean reviseFlag) {
        this.reviseFlag = reviseFlag;
    }

    public MUserInfo getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(MUserInfo sourceUser) {
        this.sourceUser = sourceUser;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MUserInfo getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(MUserInfo targetUser) {
        this.targetUser = targetUser;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserNamePinyin() {
        return targetUserNamePinyin;
    }

    public void setTargetUserNamePinyin(String targetUserNamePinyin) {
        this.targetUserNamePinyin = targetUserNamePinyin;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAtLong() {
        return updatedAtLong;
    }

    public void setUpdatedAtLong(long updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }

    /**
     * 是否置顶
     *
     * @return true:置顶
     */
    public boolean isTop() {
        return isTop;
    }

    /**
     * 设置是否置顶
     *
     * @param isTop true：置顶
     */
    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public boolean isNeedToPinyin() {
        // Pinned entries return false, so they are not treated as needing pinyin, and unpinned
        // ones return true.
        return !isTop;
    }

    @Override
    public String getTarget() {
        // Returns targetUserName, which is null until set.
        return targetUserName;
    }

    @Override
    public boolean isShowSuspension() {
        // Mirrors isNeedToPinyin: the suspension header is shown only for unpinned entries.
        return !isTop;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 是否未读
     *
     * @return true 未读; false 已读;
     */
    public boolean isUnread() {
        // All three conditions must hold, and && stops at the first false one. For example,
        // contactNotify true with createdAtLong 0 returns false without ever calling
        // TimeUtls.isLatestWeek. The zero check keeps a Date at the epoch from reaching the
        // helper.
        return isContactNotify() && getCreatedAtLong() != 0 && TimeUtls.isLatestWeek(new Date(getCreatedAtLong()), new Date());
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isLucency() {
        return isLucency;
    }

    public void setLucency(boolean lucency) {
        isLucency = lucency;
    }

    public List<ContentBean> getGroupUser() {
        // Returns the stored list itself, which is null until setGroupUser is called.
        return groupUser;
    }

    public void setGroupUser(List<ContentBean> groupUser) {
        this.groupUser = groupUser;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
