/*
 * Loads the user's contacts from the local repository for a contact picker and opens a one-to-one
 * chat with the contact the user picks. The contact list is built inside an RxJava Single, passed
 * through the shared scheduler transformer, and delivered to the activity's onLoad.
 * createPrivateChat reuses a stored conversation when one exists and asks the server for a new
 * channel only when none does, showing a progress HUD during that call.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class CreatePrivatePresenter extends BasePresenter<CreatePrivateChatActivity> {


    /**
     * Assigned only on the server path of createPrivateChat and dismissed by both of its
     * callbacks.
     */
    private KProgressHUD progressHUD;

    public CreatePrivatePresenter(CreatePrivateChatActivity view) {
        this.view = view;
    }

    public void getContactsFromDB() {

        Map<String, Object> params = ParamsUtil.getDefaltParams();
        params.put("page", 0);
        params.put("size", 10000);

        // The subscription is registered with the base presenter through addDisposable.
        addDisposable(
                Single.create((SingleOnSubscribe<List<ContentBean>>) emitter -> {

                    List<ContactDBBean> allFriendList = LocalRepository.getInstance().getContactList();

                    List<ContentBean> list = new ArrayList<>();
                    for (ContactDBBean friendBean : allFriendList) {
                        // A contact is skipped whenever the repository returns a blacklist entry
                        // for its target user id.
                        if (LocalRepository.getInstance().getOneBlackList(friendBean.getTargetUserId()) != null) {//黑名单 不显示
                            continue;
                        }

                        list.add(ObjUtil.convert(friendBean));
                    }


                    // A header item with item type 1 and a fixed index tag is inserted at index 0
                    // and marked top, so it sits ahead of every contact.
                    ContentBean newFriendsBean = new ContentBean();
                    newFriendsBean.setTargetUserName("-_-!");
                    newFriendsBean.setBaseIndexTag("\ud83d\udd0d");
                    newFriendsBean.setItemType(1);
                    newFriendsBean.setTop(true);
                    list.add(0, newFriendsBean);

                    // Each item with a non-blank name, the header included, gets an upper-cased
                    // pinyin index key. The name is trimmed first, so surrounding spaces don't
                    // change the key.
                    for (ContentBean bean : list) {
                        if (StringUtils.isNotBlank(bean.getTargetUserName())) {
                            bean.setBaseIndexPinyin(PinYinUtil.getPinyin(bean.getTargetUserName().trim()).toUpperCase());
                        }
                    }

                    emitter.onSuccess(list);
                })
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(contentBeans -> {
                            // The view is checked because it may already be gone when the Single
                            // completes.
                            if (contentBeans != null && view != null) {
                                view.onLoad(contentBeans);
                            }
                        })
        );
    }

    /**
     * When a private conversation with this user is already stored locally, its channel is
     * converted and returned at once, with no HUD and no request. Otherwise a channel is created
     * on the server.
     */
    public void createPrivateChat(ContentBean contentBean) {

        BCConversationDB channelDB = LocalRepository.getInstance().getPrivateBCConversationDBByTargetUserId(contentBean.getTargetUserId());
        if (channelDB != null) {
            if (view != null) {
                view.onCreatePrivateChat(ObjUtil.convert(channelDB.getChannel()), contentBean);
            }
            return;
        }
        // The view must be a BaseActivity for this cast to succeed.
        progressHUD = ProgressHUD.show((BaseActivity) view);
        SessionApiFactory.getInstance().createPrivateChat(contentBean.getTargetUserId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean channelBean) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onCreatePrivateChat(channelBean, contentBean);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoadFail(errorMsg);
                        }
                        // The toast is shown even when the view is gone.
                        ToastUtils.show(errorMsg);

                    }
                });
    }

}
