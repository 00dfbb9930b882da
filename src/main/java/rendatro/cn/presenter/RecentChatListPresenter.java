/*
 * Backs the recent chat list screen. searchTempList reads matching conversations from the local
 * store inside a Single and reports them to the view. deleteTempList removes the selected
 * conversations locally and on the server. Local reads and deletes go through LocalRepository,
 * with ObjUtil converting between database rows and BCConversation beans.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.RecentChatListActivity;
import rendatro.cn.utils.ObjUtil;

public class RecentChatListPresenter extends BasePresenter<RecentChatListActivity> {

    public RecentChatListPresenter(RecentChatListActivity view) {
        this.view = view;
    }

    public void searchTempList(String searchKey) {
        // Registered with addDisposable so the search is tied to the presenter's disposables. Any
        // exception thrown while reading or converting rows reaches the throwable handler and ends
        // in searchTempListFail.
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) emitter -> {
                    List<BCConversationDB> tempListDB = LocalRepository.getInstance().getRecentChatListByKey(searchKey);

                    List<BCConversation> list = new ArrayList<>();
                    BCConversation conversation;
                    for (BCConversationDB db : tempListDB) {
                        conversation = ObjUtil.convert(db);
                        MUserInfo user = conversation.getPublicUser();
                        // 跳过官方客服账号
                        if (user != null && "talk.support".equals(user.getUsername()) && StringUtils.isNotBlank(user.getId()) && user.getId().contains("admin-")) {

                        } else {
                            list.add(conversation);
                        }
                    }
                    emitter.onSuccess(list);
                }
        ).compose(RxSchedulerUtils::toSimpleSingle).subscribe(tempList -> {
            if (null != tempList) {
                if (null != view) {
                    view.searchTempListSuccess(tempList);
                }
            } else {
                if (null != view) {
                    view.searchTempListFail();
                }
            }
        }, throwable -> {
            if (null != view) {
                view.searchTempListFail();
            }
        }));
    }


    /**
     * ids go to the server, while list drives the local delete and is handed back to the view on
     * success.
     */
    public void deleteTempList(List<String> ids, List<SelectedWrapper<BCConversation>> list) {
        List<BCConversationDB> dbs = new ArrayList<>();
        for (SelectedWrapper<BCConversation> bean : list) {
            dbs.add(ObjUtil.convert(bean.getItem(), false));
        }
        // The local delete and the unread-count event happen before the server call and whatever
        // its outcome, so deleteTempListFail arrives with the rows already removed locally.
        LocalRepository.getInstance().deleteChat(dbs);
        RxBus.getInstance().post(new AllUnReadNumChangedEvent());
        SessionApiFactory.getInstance().deleteTempList(ids).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                if (null != view) {
                    view.deleteTempListSuccess(list);
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                if (null != view) {
                    view.deleteTempListFail();
                }
            }
        });
    }

}
