/*
 * String constants naming events, where each value is spelled the same as its constant.
 * EventHandleService acts on user_login and sync_user_info.
 */
package rendatro.cn.event;

public interface EventName {
  // 退出登陆
  String user_logout = "user_logout";
  // 登陆
  String user_login = "user_login";
  /**
   * On this name, EventHandleService calls UserRepository's syncUserInfo.
   */
  String sync_user_info = "sync_user_info";
  /** 阅后即焚 */
  String destroy_after_read_message = "destroy_after_read_message";
  /** 刷新会话列表 */
  String refresh_session = "refresh_session";
  /** 刷新修改的消息 */
  String refresh_changed_message = "refresh_changed_message";
  /** 刷新同步的消息 */
  String refresh_sync_message = "refresh_sync_message";
  /** 刷新删除的消息 */
  String refresh_delete_message = "refresh_delete_message";
  /** 删除会话内容 */
  String clear_session_messages = "clear_session_messages";
  /** 删除Session */
  String delete_session = "delete_session";
  /** 归档Session */
  String archive_session = "archive_session";
  /** 更新联系人 */
  String update_contacts = "update_contacts";
  /** 健康检查 */
  String health_check = "health_check";
  /** 设置读取状态 */
  String update_message_state = "update_message_state";
}
