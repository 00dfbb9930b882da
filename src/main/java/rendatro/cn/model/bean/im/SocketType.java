package rendatro.cn.model.bean.im;

/**
 * Push and socket codes grouped by hundreds: 1xx presence and contacts, 2xx channels and
 * conversations, 3xx messages and calls, 4xx visitors, 5xx phone state, 6xx reports and group
 * settings, 9xx badges, 11xx emoji. Constants are not declared in numeric order, so check every
 * group before adding a value; each must stay unique.
 */
public class SocketType {


    public static final int LOGOUT_CHAT = 101;//退出终端
    public static final int CONTACT_CHANGE = 104;//联系人变化
    public static final int ONLINE_STATUS = 103;//上下线 离线登录信号
    public static final int ONLINE_STATUS_SYN = 108;//上下线同步状态
    public static final int PC_ONLINE_STATUS = 107;//pc上下线

    public static final int KEYBOARD_INPUTING = 105;//正在输入中

    public static final int DELETE_CONTACT = 102;//删除联系人 通知信号

    //推送类型
    public static final int ADD_NEW_CHANNEL = 201;//有新的频道建立

    public static final int DELETE_CHANNEL = 202;//删除频道

    public static final int DESTRUCT_CHANGED = 203;//阅后即焚被更改

    public static final int DELETE_DESTRUCT = 204;//被删除阅后即焚消息

    public static final int TOPIC_LIST = 205;//话题调整

    public static final int DELETE_CONVERSATION_OTHER = 206;//被删除

    public static final int DELETE_CONVERSATION_SELF = 207;//被删除

    public static final int CLEAR_CONVERSATION_MESSAGE = 208;//清空会话

    public static final int RECV_NEW_MSG = 301;//消息确认信息
    /**
     * 331 is a separate code from 301; the two must not be swapped.
     */
    public static final int SocketMsgTypeReceivedAck = 331;//消息接收确认

    public static final int DELETE_ONE_MSG = 302;//删除一条消息
    public static final int GET_DELETE_CHAT = 303;//会话 删除 userId channelId

    public static final int RECEIVE_CALL = 304;//接到语音呼叫
    public static final int DISCONNECT_CALL = 305;//拒绝音视频通话

    public static final int SEND_MSG_FAILED = 306;//发送失败消息

    public static final int OTHER_ACCEPT_CALL = 307;//其他人接受了这个通话

    public static final int CHANGED_VOICE_CALL = 308;//通话模式变换

    public static final int AIT_MSG = 309;//收到@我的消息

    public static final int INVITE_GROUP_CALL = 310;//接到群音视频邀请
    public static final int DISCONNECT_GROUP_CALL =311;//拒绝群音视频通话
    public static final int EXIT_GROUP_CALL=312; //退出群音视频
    public static final int MSG_READ=313;//消息已读状态改变
    public static final int MSG_CHANGED=314;//消息被增删改后的通知

    public static final int ALREADY_INVITE_GROUP_CALL=315;//已邀请加入群Call

    public static final int DELETE_NOTIFY_MSG=316;//删除DB里面的notifyMsg

    public static final int ARCHIVE_MSG=317;//归档消息

    //访客
    public static final int NEARBY_USER = 401;//附近访客推送
    public static final int NEARBY_GREET = 402;//附近打招呼推送
    public static final int GREET_RECV_LIST = 403;//被打招呼列表更新

    //手机隐身
    public static final int PHONE_HIDEN = 501;//手机隐身上报服务器

    //上报消息日志
    public static final int NOTIFY_REPORT_LOG=600;

    //群管理
    public static final int GROUPMEMBER_DETAIL_SWITCH=610;//查看成员详情开关
    /**
     * Paired with 610; the 6xx range also holds 600 and 601.
     */
    public static final int GROUPMEMBER_NAME_SWITCH=611;//查看成员名字开关
    //举报
    public static final int USER_REPORTED = 601;

    //新增表情
    public static final int ADD_EMOJI_GALLERY = 1100;//新添加站的表情数据

    public static final int REMOVE_EMOJI_GALLERY = 1101;//移除站的表情数据

    //小圆点
    public static final int GET_NEW_REMARK = 901;//取到新的备注
    public static final int GET_NEW_LIKE = 902;//取到新点赞



}
