package rendatro.cn.model.repository;

import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnNoneSubscriber;
import com.belvelor.framework.utils.UIHandler;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.utils.ObjUtil;

public class MessageRepository {

    private static final MessageRepository mInstance = new MessageRepository();

    private MessageRepository(){}

    public static MessageRepository getInstance(){
        return mInstance;
    }

    /**
     * Deletes the session's messages older than the message msgId refers to. On the main thread
     * this moves to io and returns before the delete is done.
     */
    public void deleteFrontMessage(String sessionId, String msgId){
        if(UIHandler.isMainThread()){
            getObservable(new OnSubscribe<String>() {
                @Override
                protected String get() {
                    delete(sessionId, msgId);
                    return sessionId;
                }
            }).subscribe(new OnNoneSubscriber());
        }else{
            delete(sessionId, msgId);
        }

    }

    /**
     * Looks up by local id, unlike queryMessageByMsgId. Returns null when no row is found.
     */
    public MyMessage queryMessageByLocalId(String msgId) {
        MyMessageDB myMessageDB = DBFactory.getMessageDao().queryMessageByLocalId(msgId);
        if(myMessageDB!=null){
            return ObjUtil.convert(myMessageDB);
        }else{
            return null;
        }
    }

    public MyMessage queryMessageByMsgId(String msgId) {
        MyMessageDB myMessageDB = DBFactory.getMessageDao().queryMessage(msgId);
        if(myMessageDB!=null){
            return ObjUtil.convert(myMessageDB);
        }else{
            return null;
        }
    }

    private void delete(String sessionId, String msgId){
        // 删除前面部分消息
        MyMessageDB myMessageDB = DBFactory.getMessageDao().queryMessage(msgId);
        // If the message is not stored locally, nothing is deleted and no clear event is posted.
        if(myMessageDB != null){
            DBFactory.getMessageDao().deleteByBeforeTime(sessionId,myMessageDB.getCreatedAt());
            // 这里清空session对应的消息
            EventBusUtil.post("clear_session_messages", sessionId);

        }
    }

    private  <T> Observable<T> getObservable(OnSubscribe<T> subscribe){
        return Observable.create(subscribe).subscribeOn(Schedulers.io());
    }
}
