/*
 * A single shared facade over one StompWebSocket, which its private constructor builds. Every
 * instance method forwards to that wrapper, so callers work only through getInstance(). The two
 * static methods pass status-change listeners to static methods on StompWebSocket, so they work
 * without the singleton. onDeleteLocalSendMsg is the one method with its own logic: it loads a
 * locally stored message and feeds it back through the wrapper's normal handleMessage path.
 * OnReceiveMessageListener gives empty default callbacks, so a listener overrides only the events
 * it needs.
 */
package rendatro.cn.manager;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.manager.NetWorkState;

import java.util.List;

import rendatro.cn.manager.listener.OnSocketStatusChange;
import rendatro.cn.model.bean.im.KeyboardInputtingBean;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;

import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompWebSocketManger {
    /**
     * The one wrapper behind this facade, created once in the constructor and never replaced here.
     */
    private StompWebSocket mStompWebSocket;
    private static StompWebSocketManger sInstance = null;

    /**
     * Hands out whatever client the wrapper holds at the time of the call.
     */
    public StompClient getStompClient() {
        return mStompWebSocket.getSocket();
    }

    private StompWebSocketManger() {
        mStompWebSocket = new StompWebSocket();
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static StompWebSocketManger getInstance() {
        if (sInstance == null) {
            synchronized (StompWebSocketManger.class) {
                if (sInstance == null) {
                    sInstance = new StompWebSocketManger();
                }
            }
        }
        return sInstance;
    }

    public void create() {
        mStompWebSocket.create();
    }


    public void setMessageListener(OnReceiveMessageListener listener, BaseActivity activity) {
        mStompWebSocket.setMessageListener(listener, activity);
    }

    public void removeMessageListener(OnReceiveMessageListener listener) {
        mStompWebSocket.removeMessageListener(listener);
    }

    public void sendStompMsg(String dest, String body) {
        mStompWebSocket.sendStompMsg(dest, body);
    }

    public void sendStompMsg2(String dest, String body, String url) {
        mStompWebSocket.sendStompMsg2(dest, body, url);
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        mStompWebSocket.onDestroy();
    }

    /**
     * Static because it forwards to StompWebSocket's static registry, not to the instance's
     * wrapper.
     */
    public static void registerOnSocketStatusChangeListener(OnSocketStatusChange onSocketStatusChange, BaseActivity activity) {
        StompWebSocket.registerOnSocketStatusChangeListener(onSocketStatusChange, activity);
    }

    public static void unRegisterOnSocketStatusChangeListener(OnSocketStatusChange onSocketStatusChange) {
        StompWebSocket.unRegisterOnSocketStatusChangeListener(onSocketStatusChange);
    }

    public void onNetWorkStatusChange(NetWorkState netWorkState, BaseActivity activity) {
        mStompWebSocket.onNetWorkStatusChange(netWorkState, activity);
    }

    public void reconnectSocket() {
        mStompWebSocket.reconnectSocket();
    }

    public void reconnectSocket2() {
        mStompWebSocket.reconnectSocket2();
    }

    /**
     * 移除一个主题
     *
     * @param topic
     */
    public void removeOneTopic(String topic) {
        mStompWebSocket.removeOneTopic(topic);
    }

    public void onSendFailMsgBlackFailMsg(String tempKey) {
        mStompWebSocket.onSendFailMsgBlackFailMsg(tempKey);
    }

    /**
     * Looks the message up by its local temp key; when a row is found, the converted message gets
     * status 2 and goes through handleMessage like any other message, and when none is found
     * nothing happens.
     */
    public void onDeleteLocalSendMsg(String tempKey) {
        MyMessageDB myMessageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(tempKey);
        if (myMessageDB != null) {
            MyMessage myMessage = ObjUtil.convert(myMessageDB);
            myMessage.setStatus(2);
            mStompWebSocket.handleMessage(myMessage);
        }
    }

    public void handleMessage(MyMessage message) {
        mStompWebSocket.handleMessage(message);
    }

    public void handleStompMessage(StompMessage stompMessage) {
        mStompWebSocket.handleStompMessage(stompMessage);
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it cares about and
     * ignores the rest.
     */
    public static abstract class OnReceiveMessageListener {
        public void onReceived(MyMessage message) {
        }

        public void onKeyboardInputting(KeyboardInputtingBean keyboardInputtingBean) {
        }

        public void onAllLineChange() {
        }

        public void onlineChange(OnlineBean onlineBean) {
        }

        public void onSendFailMessage(String tempKey, MyMessage returnMessage, String errMsg) {
        }

        public void onSendSuccessMessage(String tempKey, MyMessage returnMessage) {
        }

        public void onMessageRead(List<MessageIsReadBean> messageIsReadBeans) {
        }

        public void onDeleteMessageList(List<String> deleteMessageList) {

        }

        public void onDeleteMessage(MyMessage message) {
        }

        public void onMessageReceived(MessageIsReadBean messageIsReadBean) {

        }

    }

}
