package rendatro.cn.manager.listener;

/**
 * Progress of a call, as CallManager reports it.
 */
public interface OnCallStatusChange {

    void onCallReceived();

    void onSessionConnected();

    void onStreamConnected();

    void onStreamDisConnected();

    void onChangedVoice();

    void onOtherAccept();

    void onStartVoice();

    void disconnectOpentok();
}
