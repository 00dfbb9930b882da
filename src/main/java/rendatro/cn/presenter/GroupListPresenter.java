/*
 * Searches the locally stored group conversations by key and hands GroupListActivity only those
 * that pass the GroupInfoUtil membership, permission and dissolution checks.
 */
package rendatro.cn.presenter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupListActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;

public class GroupListPresenter extends BasePresenter<GroupListActivity> {


    public GroupListPresenter(GroupListActivity view) {
        this.view = view;
    }

    public void searchTempList(String key){
        // The search and filtering run inside the Single, and the subscription is registered
        // through addDisposable.
        addDisposable(Single.create(emitter ->{
            List<BCConversationDB> mSearchDbList = LocalRepository.getInstance().getChatGroupListByKey(key);
            List<BCConversation> mSearchList = new ArrayList<>();
            for (BCConversationDB conversationDB : mSearchDbList) {
                BCConversation mConversation = ObjUtil.convert(conversationDB);
                // A conversation is dropped when its user is not in the group, when
                // changeDisableSendPermission reports true, or when the group is dissolved.
                if (!GroupInfoUtil.IsInGroup(mConversation.getChannelId(), mConversation.getUserId())
                        || GroupInfoUtil.changeDisableSendPermission(mConversation) || GroupInfoUtil.IsDissolutionGroup(mConversation)) {
                    continue;
                }
                mSearchList.add(mConversation);
            }
            emitter.onSuccess(mSearchList);
        } ).compose(RxSchedulerUtils::toSimpleSingle).subscribe(o -> {
            if (o != null) {
                if (view != null) {
                    view.onLoad((List<BCConversation>) o);
                }
            } else {
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        }, throwable -> {
            if (view != null) {
                view.onLoadFail("");
            }
        }));
    }

}
