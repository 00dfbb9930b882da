/*
 * Holds one group or channel's settings and state as a serializable bean: identity, owner and
 * admin flag, member count, invite, mute and privacy switches, burn-after-reading settings, and
 * red packet and point limits. Almost every member is a plain get/set pair with no validation. Two
 * members carry logic. getDestructTime turns the numeric destructType code into display text such
 * as five seconds or seven days, taking the unit from app string resources. The static
 * getRemarkName walks from the bean to its ParticipantChannel to fetch the group note, and returns
 * an empty string whenever any link is missing.
 */
package rendatro.cn.model.bean.im;

import android.text.TextUtils;

import com.belvelor.framework.utils.AppUtils;

import java.io.Serializable;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ParticipantChannel;

/**
 * Implements Serializable, so every field is written when the bean is serialized. A non-null
 * participant can only be serialized if ParticipantChannel is serializable too; otherwise writing
 * throws NotSerializableException.
 */
public class ChannelBean implements Serializable {
    private String address;
    private boolean admin;
    private String description;
    private String id;
    private String name;
    private String ownerId;

    /**
     * Many switches below are ints rather than booleans. The encodings recorded in this class are
     * 0 off / 1 on for isCanUsePoint, 0 uncertified for certificationStatus, and 0/1
     * public/private for subtype, so confirm other values before comparing them.
     */
    private int inviteAudit;//入群审核
    private int disableSendMsg;//全员禁言
    private boolean findByGroupNum;//群号找群
    private String groupNum;//群号
    private int hidePersonalInfo;//隐藏群成员信息

    /**
     * May be null; getRemarkName treats a null participant as having no note and returns an empty
     * string.
     */
    private ParticipantChannel participant;//群\频道人信息
    private int participantCount;//人数
    private int status;//状态
    private String subtitle;//分组头像
    private int subtype;//0:公开频道
    //              1 : 私人频道
    private String thumbnailId;
    private int type;//2-->频道

    private boolean destruct;//是否开启阅后即焚
    /**
     * A code from 1 to 15 decoded by getDestructTime(int). It is kept separately from destruct,
     * and getDestructTime never consults destruct, so text is produced even when
     * burn-after-reading is off.
     */
    private int destructType;//阅后焚烧频率


    private String namePinyin;

    private boolean needClick;//“添加好友”列表界面，多选时，为多选框选中状态
    private String createdAtLong;

    private String createdBy;

    private String updatedAt;
    private int getGiftLimitNumber;//领取限制 根据上面时间判断,领取几次
    private int getGiftLimitTime;//时间单位
    /**
     * Stored as double, so amounts carry binary floating-point rounding; compare or sum them with
     * that in mind.
     */
    private double maxGiftMoney;//红包
    private int isAdminGetExclusiveGift;//是否管理员领取红包
    private int isBanGift;//是否禁止红包
    private int isDisableQRCode;//是否禁用二维码
    private int isMsgChangeColor;//消息变色
    private int isShowExclusiveGift;//随机红包
    private int isShowGiftPrice;//管理员显示领取红包金额
    private int isPushRandomGift;//系统发红包
    private int longGiftTime;//长牌时间
    private double pointMax;
    private int certificationStatus;//0是没认证
    private int hidePersonalNickname;
    private int isCanUsePoint; //0不开启  1开启

    private double pointBalance;


    private int isEnableScreenshot;//是否开启截屏通知
    private int isCanAddMemberFriend;
    private int count;

    /**
     * The accessors from here on store and return values unchanged, with no range checks, so any
     * int reaches callers as given.
     */
    public int getIsEnableScreenshot() {
        return isEnableScreenshot;
    }

    public void setIsEnableScreenshot(int isEnableScreenshot) {
        this.isEnableScreenshot = isEnableScreenshot;
    }

    public int getIsCanAddMemberFriend() {
        return isCanAddMemberFriend;
    }

    public void setIsCanAddMemberFriend(int isCanAddMemberFriend) {
        this.isCanAddMemberFriend = isCanAddMemberFriend;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public int getIsCanUsePoint() {
        return isCanUsePoint;
    }

    public void setIsCanUsePoint(int isCanUsePoint) {
        this.isCanUsePoint = isCanUsePoint;
    }

    public double getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(double pointBalance) {
        this.pointBalance = pointBalance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getInviteAudit() {
        return inviteAudit;
    }

    public void setInviteAudit(int inviteAudit) {
        this.inviteAudit = inviteAudit;
    }

    public int getDisableSendMsg() {
        return disableSendMsg;
    }

    public void setDisableSendMsg(int disableSendMsg) {
        this.disableSendMsg = disableSendMsg;
    }

    public boolean isFindByGroupNum() {
        return findByGroupNum;
    }

    public void setFindByGroupNum(boolean findByGroupNum) {
        this.findByGroupNum = findByGroupNum;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public int getHidePersonalInfo() {
        return hidePersonalInfo;
    }

    public void setHidePersonalInfo(int hidePersonalInfo) {
        this.hidePersonalInfo = hidePersonalInfo;
    }

    public ParticipantChannel getParticipant() {
        return participant;
    }

    public void setParticipant(ParticipantChannel participant) {
        this.participant = participant;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public int getDestructType() {
        return destructType;
    }

    public void setDestructType(int destructType) {
        this.destructType = destructType;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public boolean isNeedClick() {
        return needClick;
    }

    public void setNeedClick(boolean needClick) {
        this.needClick = needClick;
    }

    /**
     * Delegates to getDestructTime(int) with this bean's destructType, so the text always reflects
     * the current field value. A bean whose destructType was never set holds 0 and gets the
     * thirty-minute default.
     */
    public String getDestructTime() {
        return getDestructTime(destructType);
    }

    public String getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(String createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Maps a destruct code to a number followed by a localized unit, looked up in the app's string
     * resources through AppUtils.getApplication() on every call. It works for any code, not only
     * this bean's, and reads no instance state.
     */
    public String getDestructTime(int time) {

        // Default for any code without a case, including 0, negatives and anything above 15; for
        // example, code 99 yields "30" plus the minute string.
        String destructTime = "30" + AppUtils.getApplication().getString(R.string.min);
        // Codes are not ordered by duration: 11 is seven days but 12 is three days, and 13 to 15
        // give twenty seconds, ten minutes and twenty minutes. A new code needs its own case or it
        // silently gets the default.
        switch (time) {
            case 1://"5秒",
                destructTime = "5" + AppUtils.getApplication().getString(R.string.sec);
                break;
            case 2://"10秒",
                destructTime = "10" + AppUtils.getApplication().getString(R.string.sec);
                break;
            case 3://"30秒",
                destructTime = "30" + AppUtils.getApplication().getString(R.string.sec);
                break;
            case 4://"1分钟",
                destructTime = "1" + AppUtils.getApplication().getString(R.string.min);
                break;
            case 5://"5分钟",
                destructTime = "5" + AppUtils.getApplication().getString(R.string.min);
                break;
            // Produces the same text as the default, so callers cannot tell code 6 from an unknown
            // code by the returned string.
            case 6://"30分钟",
                destructTime = "30" + AppUtils.getApplication().getString(R.string.min);
                break;
            case 7://"1小时",
                destructTime = "1" + AppUtils.getApplication().getString(R.string.hour);
                break;
            case 8://"6小时",
                // Example: code 8 leaves the switch with "6" plus the hour string.
                destructTime = "6" + AppUtils.getApplication().getString(R.string.hour);
                break;
            case 9://"12小时",
                destructTime = "12" + AppUtils.getApplication().getString(R.string.hour);
                break;
            case 10://"24小时",
                destructTime = "24" + AppUtils.getApplication().getString(R.string.hour);
                break;
            case 11://"7天",
                destructTime = "7" + AppUtils.getApplication().getString(R.string.day_a);
                break;
            case 12://"3天"
                destructTime = "3" + AppUtils.getApplication().getString(R.string.day_a);
                break;
            case 13://"20秒"
                destructTime = "20" + AppUtils.getApplication().getString(R.string.sec);
                break;
            case 14://"10分钟",
                destructTime = "10" + AppUtils.getApplication().getString(R.string.min);
                break;
            case 15://"20分钟",
                destructTime = "20" + AppUtils.getApplication().getString(R.string.min);
                break;
        }
        // Never null, since the result is always a string concatenation.
        return destructTime;
    }


    /**
     * Returns the participant's group note for a channel, or an empty string when the bean is
     * null, it has no participant, or the note is null or empty. Callers therefore never see null
     * and need no checks of their own.
     */
    public static final String getRemarkName(ChannelBean neighborE) {
        if (neighborE == null) return "";
        ParticipantChannel user = neighborE.getParticipant();
        if (user == null) return "";
        String remarkName = user.getGroupNameNotes();
        // TextUtils.isEmpty is true for both null and a zero-length string, so a null note becomes
        // an empty string here instead of being returned.
        if (TextUtils.isEmpty(remarkName)) return "";
        return remarkName;
    }

    public int getIsShowGiftPrice() {
        return isShowGiftPrice;
    }

    public void setIsShowGiftPrice(int isShowGiftPrice) {
        this.isShowGiftPrice = isShowGiftPrice;
    }

    public int getLongGiftTime() {
        return longGiftTime;
    }

    public void setLongGiftTime(int longGiftTime) {
        this.longGiftTime = longGiftTime;
    }

    /**
     * The field name already starts with get, so this getter reads getGetGiftLimitTime; under
     * JavaBeans naming its property is getGiftLimitTime, matching the field.
     */
    public int getGetGiftLimitTime() {
        return getGiftLimitTime;
    }

    public void setGetGiftLimitTime(int getGiftLimitTime) {
        this.getGiftLimitTime = getGiftLimitTime;
    }

    public int getGetGiftLimitNumber() {
        return getGiftLimitNumber;
    }

    public void setGetGiftLimitNumber(int getGiftLimitNumber) {
        this.getGiftLimitNumber = getGiftLimitNumber;
    }

    public int getIsBanGift() {
        return isBanGift;
    }

    public void setIsBanGift(int isBanGift) {
        this.isBanGift = isBanGift;
    }

    public double getMaxGiftMoney() {
        return maxGiftMoney;
    }

    public void setMaxGiftMoney(double maxGiftMoney) {
        this.maxGiftMoney = maxGiftMoney;
    }

    public int getIsShowExclusiveGift() {
        return isShowExclusiveGift;
    }

    public void setIsShowExclusiveGift(int isShowExclusiveGift) {
        this.isShowExclusiveGift = isShowExclusiveGift;
    }

    public int getIsAdminGetExclusiveGift() {
        return isAdminGetExclusiveGift;
    }

    public void setIsAdminGetExclusiveGift(int isAdminGetExclusiveGift) {
        this.isAdminGetExclusiveGift = isAdminGetExclusiveGift;
    }

    public int getIsPushRandomGift() {
        return isPushRandomGift;
    }

    public void setIsPushRandomGift(int isPushRandomGift) {
        this.isPushRandomGift = isPushRandomGift;
    }

    public double getPointMax() {
        return pointMax;
    }

    public void setPointMax(double pointMax) {
        this.pointMax = pointMax;
    }

    public int getHidePersonalNickname() {
        return hidePersonalNickname;
    }

    public void setHidePersonalNickname(int hidePersonalNickname) {
        this.hidePersonalNickname = hidePersonalNickname;
    }

    public int getIsMsgChangeColor() {
        return isMsgChangeColor;
    }

    public void setIsMsgChangeColor(int isMsgChangeColor) {
        this.isMsgChangeColor = isMsgChangeColor;
    }

    public int getIsDisableQRCode() {
        return isDisableQRCode;
    }

    public void setIsDisableQRCode(int isDisableQRCode) {
        this.isDisableQRCode = isDisableQRCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
