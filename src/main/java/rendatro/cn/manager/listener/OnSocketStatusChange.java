package rendatro.cn.manager.listener;

/**
 * State of the chat socket, as StompWebSocket reports it.
 */
public interface OnSocketStatusChange {

    void onConnected();

    void onConnecting();

    void onDisConnected();

    void noNetWork();
}
