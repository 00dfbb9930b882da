/*
 * Finds messages in a group's local message store that match a search key and delivers them to the
 * participant chat list activity as MyMessage objects. The database query and the conversion run
 * inside an Observable created here. Their result passes through the shared scheduler transform to
 * the subscriber, which dismisses the HUD and then calls onLoad or onLoadFail.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.search.groupinner.ParticipantChatListActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class ParticipantChatListPresenter extends BasePresenter<ParticipantChatListActivity> {


    private KProgressHUD progressHUD;//加载框

    public ParticipantChatListPresenter(ParticipantChatListActivity participantChatListActivity) {
        this.view = participantChatListActivity;
    }


    /**
     * 加载消息数据
     */
    public void loadMessageData(String groupId, String key) {
        progressHUD = ProgressHUD.show(view);
        // When the query returns normally, the emitter sends exactly one list and then completes.
        // A null or empty query result becomes an empty list, so the activity gets onLoad with no
        // items rather than a failure.
        Observable.create((ObservableEmitter<List<MyMessage>> emitter) -> {
            List<MyMessageDB> messageDBList = LocalRepository.getInstance().searchGroupParticipantChats(groupId, key);
            if (messageDBList == null || messageDBList.isEmpty()) {
                emitter.onNext(new ArrayList<>());
            } else {
                List<MyMessage> messageList = new ArrayList<>();
                for (MyMessageDB messageDB : messageDBList) {
                    // Each database row is converted to exactly one message, in the order the
                    // query returned them.
                    messageList.add(ObjUtil.convert(messageDB));
                }
                emitter.onNext(messageList);
            }
            emitter.onComplete();
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<MyMessage>>() {
                    @Override
                    protected void onSuccess(List<MyMessage> data) {
                        progressHUD.dismiss();
                        view.onLoad(data);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // The base ResponseSubscriber handling runs before the HUD is dismissed
                        // and the error text is passed on to the view.
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                        view.onLoadFail(errorMsg);
                    }
                });
    }
}
