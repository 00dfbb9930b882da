/*
 * Holds one channel's stored settings as a plain mutable record. Lombok generates a getter and
 * setter for every field plus an empty constructor, and the explicit constructor fills all
 * forty-three fields at once. Most switches and limits are kept as int, and the money and point
 * amounts as double. No checks run on any of them, so whatever value a caller or loader supplies
 * is stored as given.
 */
package rendatro.cn.model.dbmodel.channel;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ChannelBeanDB {
    private String address;
    /**
     * Kept as an int rather than a boolean, like the other switches below, so any int is accepted
     * and no value range is enforced.
     */
    private int admin;//是否是管理员
    private String description;
    private int destruct;
    private int destructType;
    private int inviteAudit;
    private int disableSendMsg;//是否禁止成员发言
    private int findByGroupNum;
    private String groupNum;
    private int hidePersonalInfo;
    private int hidePersonalName;//隐藏成员姓名
    private String id;
    private String name;
    private String namePinyin;
    private int needClick;
    private String ownerId;
    /**
     * Set independently of participantCount; nothing here keeps the count in step with this
     * string.
     */
    private String participant;
    private int participantCount;
    private int status;
    private String subtitle;
    private int subtype;
    private String thumbnailId;
    private int type;
    /**
     * Held as a String, like updatedAt, and this class never parses or compares either value.
     */
    private String createdAtLong;
    private String updatedAt;
    private String createdBy;
    private int isShowGiftPrice;//显示礼物价格
    private int longGiftTime;//开启特效时长
    private int getGiftLimitTime;//获取礼物限频时间
    private int getGiftLimitNumber;//获取礼物限频个数
    private int isBanGift;//禁止成员收礼
    /**
     * Stored as a double with no rounding or bound applied by this class.
     */
    private double maxGiftMoney;//单次赠送礼物最大金额
    private int isShowExclusiveGift;//显示成员专属礼物
    private int isAdminGetExclusiveGift;//管理者也可赠送专属礼物
    private int isPushRandomGift;//推送随机礼物
    private int isMsgChangeColor;//消息变色
    private int isDisableQRCode;//禁止使用频道二维码
    /**
     * Set independently of pointBalance; nothing here keeps the balance within this limit.
     */
    private double pointMax;//群积分溢出限制
    private double pointBalance;//群积分余额
    private int isCanUsePoint;//是否使用积分
    private int certificationStatus;//是否认证
    private int isCanAddMemberFriend;//是否允许拉好友
    private int isEnableScreenshot;

    /**
     * Assigns each argument to the field of the same name, one to one, in declaration order. Most
     * parameters are int or String, so swapping two of the same type still compiles and silently
     * stores values in the wrong fields. Callers must match the order exactly.
     */
    public ChannelBeanDB(String address, int admin, String description, int destruct, int destructType, int inviteAudit, int disableSendMsg, int findByGroupNum, String groupNum, int hidePersonalInfo, int hidePersonalName, String id, String name, String namePinyin, int needClick, String ownerId, String participant, int participantCount, int status, String subtitle, int subtype, String thumbnailId, int type, String createdAtLong, String updatedAt, String createdBy, int isShowGiftPrice, int longGiftTime, int getGiftLimitTime, int getGiftLimitNumber, int isBanGift, double maxGiftMoney, int isShowExclusiveGift, int isAdminGetExclusiveGift, int isPushRandomGift, int isMsgChangeColor, int isDisableQRCode, double pointMax, double pointBalance, int isCanUsePoint, int certificationStatus, int isCanAddMemberFriend, int isEnableScreenshot) {
        this.address = address;
        this.admin = admin;
        this.description = description;
        this.destruct = destruct;
        this.destructType = destructType;
        this.inviteAudit = inviteAudit;
        this.disableSendMsg = disableSendMsg;
        this.findByGroupNum = findByGroupNum;
        this.groupNum = groupNum;
        this.hidePersonalInfo = hidePersonalInfo;
        this.hidePersonalName = hidePersonalName;
        this.id = id;
        this.name = name;
        this.namePinyin = namePinyin;
        this.needClick = needClick;
        this.ownerId = ownerId;
        this.participant = participant;
        this.participantCount = participantCount;
        this.status = status;
        this.subtitle = subtitle;
        this.subtype = subtype;
        this.thumbnailId = thumbnailId;
        this.type = type;
        this.createdAtLong = createdAtLong;
        this.updatedAt = updatedAt;
        this.createdBy = createdBy;
        this.isShowGiftPrice = isShowGiftPrice;
        this.longGiftTime = longGiftTime;
        this.getGiftLimitTime = getGiftLimitTime;
        this.getGiftLimitNumber = getGiftLimitNumber;
        this.isBanGift = isBanGift;
        this.maxGiftMoney = maxGiftMoney;
        this.isShowExclusiveGift = isShowExclusiveGift;
        this.isAdminGetExclusiveGift = isAdminGetExclusiveGift;
        this.isPushRandomGift = isPushRandomGift;
        this.isMsgChangeColor = isMsgChangeColor;
        this.isDisableQRCode = isDisableQRCode;
        this.pointMax = pointMax;
        this.pointBalance = pointBalance;
        this.isCanUsePoint = isCanUsePoint;
        this.certificationStatus = certificationStatus;
        this.isCanAddMemberFriend = isCanAddMemberFriend;
        this.isEnableScreenshot = isEnableScreenshot;
    }
}
