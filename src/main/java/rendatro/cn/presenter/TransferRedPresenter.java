/*
 * Builds, for a group conversation, the list of its admins and owners other than the current user
 * and hands it to the TransferRedActivity view. getGroupMember reads the members from
 * LocalRepository inside a Single, converts each with ObjUtil.convert, wraps the kept ones as
 * FriendApplication items and delivers them through view.onLoad. The private getGxByUserId looks
 * up a balance in a UserPointAccount list.
 */
package rendatro.cn.presenter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.red.TransferRedActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class TransferRedPresenter extends BasePresenter<TransferRedActivity> {

    public TransferRedPresenter(TransferRedActivity transferRedActivity) {
        this.view = transferRedActivity;
    }

    /**
     * Errors thrown while building the list, including one from a null myUserId at the equals
     * call, go to the error handler and are only printed, and the view then gets no callback.
     */
    public void getGroupMember(String conversationId) {
        Disposable disposable = Single.create((SingleOnSubscribe<List<FriendApplication>>) emitter -> {
                    List<ParticipantChannelDB> myDBList = LocalRepository.getInstance().getGroupUserList(conversationId);
                    List<FriendApplication> groupUserList = new ArrayList<>();
                    String myUserId = WeTalkCacheUtil.readPersonID();
                    for (ParticipantChannelDB db : myDBList) {
                        if (!myUserId.equals(db.getUserId())) {
                            ParticipantChannel channel = ObjUtil.convert(db);
                            if (channel.isAdmin() || channel.isOwner()) {
                                FriendApplication app = new FriendApplication();
                                // Each kept member gets item type 0 with its ParticipantChannel
                                // attached as extra data.
                                app.setItemType(0);
                                app.setExtraData(channel);
                                groupUserList.add(app);
                            }
                        }
                    }
                    emitter.onSuccess(groupUserList);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(bean -> {
                    if (null != view) {
                        view.onLoad(bean);
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    /**
     * Returns the balance of the first account whose userId matches, or 0 when none does or the
     * list is empty; a null userId throws on the first item.
     */
    private double getGxByUserId(String userId, List<UserPointAccount> dataList) {
        for (UserPointAccount item : dataList) {
            if (userId.equals(item.getUserId())) {
                return item.getBalance();
            }
        }
        return 0;
    }
}
