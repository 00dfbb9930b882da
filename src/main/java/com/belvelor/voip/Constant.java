/*
 * Shared constants for the SDK: the log tag and switch, socket endpoint and implementation names,
 * keys for the socket feature map, topic templates, and the message paths used for each signalling
 * step.
 */
package com.belvelor.voip;

/**
 * BlackCube VoIP配置
 *
 */
public class Constant {
    // tag
    public static final String TAG = "BCVoIP";

    // log开关
    public static boolean LOG_ENABLE = false;

    /**
     * socket配置
     */
    public static final String SOCKET_URL = "https://test.voip-service.example/ws/websocket";

    public static final String BCTALK_PACKET = "rendatro.cn";
    // socket实现-StompWebSocketManger
    public static final String BCTALK_SOCKET = "rendatro.cn.manager.StompWebSocketManger";

    /**
     * socket传递参数
     */
    public static final String PARAM_APPLICATION = "PARAM_APPLICATION";
    /**
     * BlackCubeSocket puts the application, user ID, token and socket URL under these keys; the
     * client and channel keys are not set there.
     */
    public static final String PARAM_USER_ID = "PARAM_USER_ID";
    public static final String PARAM_TOKEN = "PARAM_TOKEN";
    public static final String PARAM_SOCKET_CLIENT = "PARAM_SOCKET_CLIENT";
    public static final String PARAM_SOCKET_URL = "PARAM_SOCKET_URL";
    public static final String PARAM_CHANNEL_ID = "PARAM_CHANNEL_ID";

    /**
     * The %s placeholder takes an ID; for example, formatting USER_TOPIC with 42 gives /user/42.
     */
    public static final String USER_TOPIC = "/user/%s";
    public static final String CHANNEL_TOPIC = "/channel/%s";

    // 上一次登录类型
    public static final String LAST_LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * 信令透传网关
     */
    // 1、呼叫
    public static final String PACKET_MESSAGE_INVITE_ACTION = "/message/invite";
    // 2、应答
    public static final String PACKET_MESSAGE_ANSWER_ACTION = "/message/answer";
    // 3、连接成功
    public static final String PACKET_MESSAGE_CONNECTED_ACTION = "/message/connected";
    // 4、挂断
    public static final String PACKET_MESSAGE_BYE_ACTION = "/message/bye";
    // 5、取消
    public static final String PACKET_MESSAGE_CANCEL_ACTION = "/message/cancel";
    // 6、协商
    public static final String PACKET_MESSAGE_CONSULT_ACTION = "/message/consult";
    // 7、Candidate信息
    public static final String PACKET_MESSAGE_CANDIDATE_ACTION = "/message/candidate";
    // 8、尝试重连(重新注册/登陆)
    public static final String PACKET_MESSAGE_TRY_REINVITE_ACTION = "/message/try-reinvite";
    // 9、通话心跳
    public static final String PACKET_MESSAGE_CALLHEARTBEAT_ACTION = "/message/callheartbeat";

}
