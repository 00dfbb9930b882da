/*
 * Reads the stored chat list and builds a ConversationSize for each conversation that has a
 * channel id, keeping only those with a non-zero size. It then moves to the main thread, reports
 * the summed total first, and afterwards either hides loading and delivers the list, or hides
 * loading and reports the failure. Each call to computeCacheSize starts a fresh pipeline.
 */
package rendatro.cn.ui.activity.storagespace;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;

public class MeStorageSpacePresenter extends MeStorageSpaceContract.Presenter {

    public MeStorageSpacePresenter(MeStorageSpaceContract.View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void computeCacheSize() {
        // Loading is shown before any work starts, and both the success path and the failure path
        // hide it again.
        view.showLoading();
        Observable.create(new OnSubscribe<List<BCConversationDB>>() {
                    @Override
                    protected List<BCConversationDB> get() {
                        return LocalRepository.getInstance().getChatList();
                    }
                })
                .flatMap((Function<List<BCConversationDB>, ObservableSource<List<ConversationSize>>>) bcConversationDBS -> {
                    List<ConversationSize> list = new ArrayList<>();
                    for (BCConversationDB db : bcConversationDBS) {
                        // Rows without a channel id are skipped, since each conversation's folders
                        // are named by its channel id.
                        if (TextUtils.isEmpty(db.getChannelId())) {
                            continue;
                        }
                        BCConversation bcConversation = ObjUtil.convert(db);
                        ConversationSize conversationSize = new ConversationSize(false);
                        conversationSize.init(bcConversation);
                        // Conversations whose four sizes sum to zero are left out, so the screen
                        // lists only chats that hold downloads.
                        if (!conversationSize.isEmpty()) {
                            list.add(conversationSize);
                        }
                    }
                    return Observable.just(list);
                }).observeOn(RxSchedulers.mainThread())
                .doOnNext(new Consumer<List<ConversationSize>>() {
                    @Override
                    public void accept(List<ConversationSize> list) throws Exception {
                        // The sizes of this total entry are the sums over the listed
                        // conversations. For example, two chats with 1000 and 500 picture bytes
                        // give 1500. It is delivered before onChatsSize.
                        ConversationSize total = new ConversationSize(true);
                        for (ConversationSize conversationSize : list) {
                            total.pictureSize += conversationSize.pictureSize;
                            total.videoSize += conversationSize.videoSize;
                            total.fileSize += conversationSize.fileSize;
                            total.otherSize += conversationSize.otherSize;
                        }
                        if (view != null) {
                            view.onTotalSize(total);
                        }
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<ConversationSize>>() {
            @Override
            protected void onSuccess(List<ConversationSize> list) {
                if (view != null) {
                    view.hideLoading();
                    view.onChatsSize(list);
                }
            }

            @Override
            protected void onFail(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.onLoadFail(error);
                }
            }
        });

    }
}
