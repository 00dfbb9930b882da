/*
 * Loads and deletes a session's location messages on behalf of LocationContract.View.
 * queryLocation fetches grouped items from FileHistoryRepository and hands them to
 * onQueryLocation. delete removes messages on the server when any have a server id, then removes
 * them from the local database and signals onDeleteSuccess. Both operations show the loading
 * indicator first and hide it on success or failure, and each callback checks that view is not
 * null before touching it.
 */
package rendatro.cn.ui.activity.collect.location;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnTwiceSubscriber;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.FileHistoryRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;

public class LocationPresenter extends LocationContract.Presenter {

    public LocationPresenter(LocationContract.View view) {
        super(view);
    }

    @Override
    public void queryLocation(String sessionId) {
        view.showLoading();

        FileHistoryRepository.getInstance()
                .queryLocationMessages(sessionId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, List<LocationViewModel>>>() {
                    @Override
                    protected void onSuccess(Map<String, List<LocationViewModel>> treeMap) {
                        if (view != null) {
                            view.hideLoading();

                            view.onQueryLocation(treeMap);
                        }
                    }

                    @Override
                    protected void onFail(String reason) {
                        // A failed query only hides the indicator; the list on screen stays as it
                        // was and the reason is not passed to the view.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });

    }

    @Override
    public void delete(String sessionId, List<MyMessage> msgList) {
        view.showLoading();

        // Splits the messages into two id lists: server ids, skipping empty ones, and local ids
        // for every message. For example, two messages where only one has server id "a" give
        // (["a"], [both local ids]).
        Observable.create(new OnSubscribe<Pair<List<String>, List<String>>>() {
                    @Override
                    protected Pair<List<String>, List<String>> get() {
                        List<String> remoteId = new ArrayList<>();
                        List<String> localId = new ArrayList<>();

                        for (MyMessage myMessage : msgList) {
                            String id = myMessage.getId();
                            if (!TextUtils.isEmpty(id)) {
                                remoteId.add(id);
                            }

                            localId.add(myMessage.getLocalId());
                        }

                        return new Pair<>(remoteId, localId);
                    }
                })
                .flatMap(pair -> {
                    // Messages without a server id only exist locally
                    if (pair.first.isEmpty()) {
                        LocalRepository.getInstance().deleteMessageDBList(pair.second);
                        return RxSchedulerUtils.createData(true);
                    }
                    // The local rows are deleted only after the server call emits a result, so a
                    // failing request leaves them in the database and ends in onError.
                    return MessageApiFactory.getInstance().deleteMessage(sessionId, pair.first, 1)
                            .map(result -> {
                                LocalRepository.getInstance().deleteMessageDBList(pair.second);
                                return true;
                            });
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new OnTwiceSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (view != null) {
                            view.hideLoading();
                            view.onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the view only hides the indicator; onDeleteSuccess is not
                        // called, so the list is not reloaded.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }
}
