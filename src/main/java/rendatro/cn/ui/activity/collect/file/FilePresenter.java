/*
 * Runs the file screen's background work and reports results to the view. queryFile loads the
 * session's file messages, grouped by date, from FileHistoryRepository; delete removes messages
 * from the server when they have server ids and then from the local database. Both show the
 * loading indicator first and hide it on success or failure, and every callback checks the view
 * for null before touching it.
 */
package rendatro.cn.ui.activity.collect.file;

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
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;

public class FilePresenter extends FileContract.Presenter {
    public FilePresenter(FileContract.View view) {
        super(view);
    }

    @Override
    public void queryFile(String channelId) {
        view.showLoading();
        FileHistoryRepository.getInstance()
                .queryFileMessages(channelId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, List<ChannelFileContent>>>() {
                    @Override
                    protected void onSuccess(Map<String, List<ChannelFileContent>> result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onQueryFile(result);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // On failure only the indicator is hidden; the list keeps its previous
                        // rows.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void delete(String sessionId, List<MyMessage> messages) {
        view.showLoading();
        Observable.create(new OnSubscribe<Pair<List<String>, List<String>>>() {
            @Override
            protected Pair<List<String>, List<String>> get() {
                // Messages with an empty server id are left out of msgIds but all go into
                // localMsgIds: three messages, one with an empty id, give two server ids and three
                // local ids.
                List<String> msgIds = new ArrayList<>();
                List<String> localMsgIds = new ArrayList<>();
                for (MyMessage message : messages) {
                    String messageId = message.getId();
                    if (!TextUtils.isEmpty(messageId)) msgIds.add(messageId);
                    localMsgIds.add(message.getLocalId());
                }
                return new Pair<>(msgIds, localMsgIds);
            }
        }).flatMap(stringListPair -> {
            if (stringListPair.first.isEmpty()) {
                // nothing on the server, only remove the local copies
                LocalRepository.getInstance().deleteMessageDBList(stringListPair.second);
                // Both branches emit true, so the subscriber handles local-only and server deletes
                // the same way.
                return RxSchedulerUtils.createData(true);
            } else {
                // The local rows are removed only after the server call emits, so a failed server
                // delete leaves the database untouched.
                return MessageApiFactory.getInstance().deleteMessage(sessionId, stringListPair.first, 1)
                        .map(result -> {
                            LocalRepository.getInstance().deleteMessageDBList(stringListPair.second);
                            return true;
                        });
            }
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new OnTwiceSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean c) {
                        if (view != null) {
                            view.hideLoading();
                            view.onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the indicator without calling onDeleteSuccess, so the
                        // list is not reloaded.
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }
}
