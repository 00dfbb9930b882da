package rendatro.cn.model.bean.common;

/**
 * Each constant's ordinal follows this declaration order.
 */
public enum LoginOutReason {
    // 用户主动退出登录
    SelfQuit,
    // 账号在其他设备登录
    CrowdedOffline,
    // 被用户投诉
    UserReported,
    // 服务器错误
    ServerError,
    // 用户切换了账号
    ChangeAccount

}
