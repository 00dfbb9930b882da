/*
 * Implements the media screen's presenter with RxJava chains that load a session's grouped images
 * and videos, delete messages on the server and locally, and look up a message's conversation for
 * navigation. queryMedia and delete show the loading HUD first and hide it on both success and
 * failure, while jumpMsg shows none. Each callback checks view for null before touching it.
 */
package rendatro.cn.ui.activity.collect.media;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.subscriber.OnNextSubscriber;
import com.belvelor.framework.rx.subscriber.OnTwiceSubscriber;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.FileHistoryRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.search.bean.ImageryContent;

public class MediaPresenter extends MediaContract.Presenter {

    public MediaPresenter(MediaContract.View view) {
        super(view);
    }

    @Override
    public void queryMedia(String sessionId) {
        view.showLoading();
        // Results come back as lists keyed by group, which the view turns into one section per
        // key.
        FileHistoryRepository
                .getInstance()
                .queryImgAndVideoMessages(sessionId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, List<ImageryContent>>>() {
                    @Override
                    protected void onSuccess(Map<String, List<ImageryContent>> result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onQueryMedia(result);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // On failure the HUD is hidden and the existing grid is left unchanged; no
                        // error is shown.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void delete(String sessionId, List<MyMessage> messages) {
        view.showLoading();
        // Splits the messages into ids to delete on the server and local ids to delete from the
        // database.
        Observable.create(new OnSubscribe<Pair<List<String>, List<String>>>() {
                    @Override
                    protected Pair<List<String>, List<String>> get() {
                        List<String> serverId = new ArrayList<>();
                        List<String> clientId = new ArrayList<>();
                        for (MyMessage message : messages) {
                            String id = message.getId();
                            // Only messages with a non-empty server id go to the server list,
                            // while every message contributes its local id; messages A (id "a")
                            // and B (empty id) give serverId [a] and clientId [localA, localB].
                            if (!TextUtils.isEmpty(id)) {
                                serverId.add(id);
                            }
                            clientId.add(message.getLocalId());
                        }
                        return new Pair<>(serverId, clientId);
                    }
                })
                .flatMap(pair -> {
                    // With no server ids the remote call is skipped entirely.
                    if (pair.first.isEmpty()) {
                        //没有服务端消息，仅删除本地
                        LocalRepository.getInstance().deleteMessageDBList(pair.second);
                        return RxSchedulerUtils.createData(true);
                    } else {
                        //1.先发起删除请求并等待结果
                        return MessageApiFactory.getInstance()
                                .deleteMessage(sessionId, pair.first, 1)
                                .map(it -> {
                                    //2.请求成功后再删除本地
                                    LocalRepository.getInstance().deleteMessageDBList(pair.second);
                                    return true;
                                });
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new OnTwiceSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        if (view != null){
                            view.hideLoading();
                            view.onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null){
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void jumpMsg(String msgId) {
        // Empty ids return immediately without any database access.
        if (TextUtils.isEmpty(msgId)){
            return;
        }
        // If no message matches, the filter drops the null, so onNext never runs and nothing
        // happens.
        Observable.create(new OnSubscribe<MyMessage>() {
                    @Override
                    protected MyMessage get() {
                        return MessageRepository.getInstance().queryMessageByMsgId(msgId);
                    }
                })
                .filter(msg -> msg != null)
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<MyMessage>() {
                    @Override
                    public void onNext(MyMessage result) {
                        if (view != null) {
                            String msgLocalId = result.getMsgLocalId();
                            // The conversation is looked up by the message's channel id and passed
                            // with the message's local id to onJumpMsg.
                            BCConversation data = SessionRepository.getInstance().querySessionById(result.getChannelId());
                            view.onJumpMsg(data, msgLocalId);
                        }
                    }
                });
    }
}
