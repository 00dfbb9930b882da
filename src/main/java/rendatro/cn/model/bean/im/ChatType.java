package rendatro.cn.model.bean.im;

//本地消息使用的枚举消息的类型
public enum ChatType {

    /**
     * -1 marks local events only. Every constant's value must stay unique, because lookups by code
     * would otherwise be ambiguous.
     */
    EVENT_CHAT(-1, "本地事件消息"),//本地自定义消息类型
    GENERAL_CHAT(1, "普通消息"),//普通消息，普通的消息
    CALL_CHAT_VIDEO(2, "电话视频"),//通话消息/视频通话
    CALL_CHAT_VOICE(3, "电话语音"),//通话消息-/语音通话
    IMAGE_CHAT(4, "图片消息"),//图片消息
    LOCAL_CHAT(5, "定位"),//表示位置的消息
    VIDEO_CHAT(6, "视频"),//视频
    AUDIO_CHAT(7, "音频"),//音频
    EMOJI_CHAT(8, "NZ类型表情"),//NZ类型表情
    FILE_CHAT(9, "文件"),//文件
    Card_CHAT(10, "名片"),//名片
    RED_CHAT(90, "优惠券"),//优惠券
    RED_CHAT_EVENT(91, "优惠券事件"),//优惠券事件
    BAN_USER_RED_EVENT(92, "禁止领红包"),// 禁止单人领红包
    BAN_ALL_RED_EVENT(93, "禁止全员领红包"),// 禁止全员领红包
    TRANSFER(94, "打赏"),// 转账
    SK_MSG(95, "收款"),// 收款
    GROUP_CARD_CHAT(28, "群名片"),//群名片
    COLLECTION(30, "收藏"),
    SYSTEM_MESSAGE_RICH_TEXT(65, "富文本系统消息"),//系统消息【有列表样式】
    SYSTEM_MESSAGE_TEXT(66, "系统消息"),//系统消息【无列表样式】
    MOMENT_SHARED(67, "瞬间分享"),
    // 群游戏
    CREATE_GROUP_GAME(80, "群游戏"),
    // 群组 类型
    CREATE_GROUP(11, "创建群组"),//创建群组
    CHANGE_GROUP_INFO(12, "修改群组信息"),//修改群组信息
    ADD_GROUP_PARTICIPANT(13, "添加群组参与者"),//添加群组参与者
    REMOVE_GROUP_PARTICIPANT(14, "移除群组参与者"),//移除群组参与者
    LEAVE_GROUP(15, "离开群组"),//离开群组
    JOIN_GROUP(16, "加入群组"),//加入群组


    // 频道 类型
    JOIN_CONFIRM(17, "入群确认"),// 入群确认
    ADD_GROUP_QR(18, "二维码进群"),// 扫码加入
    GROUP_CALL_VIDEO(19, "群视频通话"),// 视频通话
    GROUP_CALL_AUDIO(20, "群语音通话"),// 语音通话
    CREATE_CHANNEL(21, "创建频道"),// 创建频道
    CHANGE_CHANNEL_INFO(22, "修改频道信息"),// 修改频道信息
    ADD_CHANNEL_PARTICIPANT(23, "添加频道参与者"),// 添加频道参与者
    REMOVE_CHANNEL_PARTICIPANT(24, "移除频道参与者"),// 移除频道参与者
    LEAVE_CHANNEL(25, "离开频道"),// 离开频道
    JOIN_CHANNEL(26, "加入频道"),// 加入频道

    // 本地事件
    TAKE_SCREEN(41, "ios截屏消息"),//截屏消息
    SECRET_ALERT(42, "私密聊天和群销毁事件相关提示"),//私密聊天和群销毁事件相关提示
    // 用户 类型
    JOIN_SECRET(51, "加入私密聊天"),// 邀请 加入私密聊天
    // 云端推送
    GROUP_FORBID(60, "群组禁言"),// 群禁言
    NEAR_EVENT(61, "附近人事件"),// 附近人 事件
    DISBAND_GROUP(62, "解散群"),// 解散群
    ADD_ROBOT(63, "添加机器人"),// 添加机器人
    REMOVE_ROBOT(64, "移除机器人"),// 移除机器人

    CONTACT_NEW_REGISTER(70, "通讯录新注册好友"),//通讯录新用户加入
    JOIN_GROUP_GAME(81, "加入群游戏");// 加入群游戏

    /**
     * value is the stored and transmitted code and differs from ordinal(). Always persist and
     * compare getValue(). Both fields are public and non-final, so a write changes the shared
     * constant app-wide.
     */
    public int value;
    public String desc;

    ChatType(int val, String desc) {
        this.value = val;
        this.desc = desc;
    }
    public int getValue() {
        return value;
    }
}
