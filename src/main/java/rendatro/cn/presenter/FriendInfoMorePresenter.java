/*
 * Backs the friend "more" screen. It adds or removes a user from the server blacklist, deletes a
 * friend, and checks whether a user is in the locally stored blacklist. It also switches
 * screenshot permission for a chat channel, both on the server and in the cached conversation.
 * Network calls pass through RxSchedulerUtils.toSimpleSingle and ResponseSubscriber, which split
 * results into onSuccess and onFail. A progress HUD created at the start of a call is dismissed in
 * both callbacks. Only getBlackList registers its subscription with addDisposable.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.FriendInfoMoreActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class FriendInfoMorePresenter extends BasePresenter<FriendInfoMoreActivity> {

    public FriendInfoMorePresenter(FriendInfoMoreActivity view) {
        this.view = view;
    }


    /**
     * isAddBlackList picks the add or the delete endpoint. A null user or a blank id returns
     * before any HUD is created, so no spinner is left open. Only a failed add shows a toast; a
     * failed delete reports to the view only.
     */
    public void setBlackList(boolean isAddBlackList, MUserInfo userInfo) {
        if (userInfo == null || StringUtils.isBlank(userInfo.getId())) {
            return;
        }
        // The HUD is a local captured by both anonymous callbacks, and each callback dismisses it
        // whatever the outcome.
        KProgressHUD show = ProgressHUD.show(view);
        show.show();
        if (isAddBlackList) {
            ContactApiFactory.getInstance().addBlacklist(userInfo.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map>() {
                        @Override
                        protected void onSuccess(Map t) {
                            show.dismiss();
                            if (view != null) {
                                view.addToBlackListSuccess();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            // The base failure handling runs first. The raw server message is then
                            // toasted before the view is told.
                            super.onFail(message);
                            ToastUtils.show(message);
                            show.dismiss();
                            if (view != null) {
                                view.addToBlackListFail();
                            }
                        }
                    });
        } else {
            ContactApiFactory.getInstance().deleteBlacklist(userInfo.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map>() {
                        @Override
                        protected void onSuccess(Map t) {
                            show.dismiss();
                            if (view != null) {
                                view.deleteBlackListSuccess();
                            }
                        }

                        @Override
                        protected void onFail(String message) {
                            super.onFail(message);
                            show.dismiss();
                            if (view != null) {
                                view.deleteBlackListFail();
                            }
                        }
                    });
        }
    }

    /**
     * There is no HUD and no argument check here. channelId and targetId go straight to the
     * repository, and the view gets either deleteFriendSucess or deleteFriendFail.
     */
    public void deleteFriend(String channelId, String targetId) {
        ContactRepository.getInstance().deleteContact(channelId, targetId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        if (view != null) {
                            view.deleteFriendSucess();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (view != null) {
                            view.deleteFriendFail();
                        }
                    }
                });
    }

    /**
     * Reads the blacklist from local storage on a background thread and converts each entity to a
     * bean. A null result from the repository becomes an empty list, so something is always
     * emitted.
     */
    public void getBlackList(MUserInfo user) {
        addDisposable(Single.create(new SingleOnSubscribe<List<BlackListUserBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<BlackListUserBean>> emitter) throws Exception {
                List<BlackListEntityDB> blackList = LocalRepository.getInstance().getBlackList();
                List<BlackListUserBean> userList = new ArrayList<>();
                if (blackList != null) {
                    for (BlackListEntityDB entity : blackList) {
                        userList.add(ObjUtil.convert(entity));
                    }
                }
                emitter.onSuccess(userList);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(users -> {
                    // Only matches are reported. checkUserIsAddList(true, bean) fires once for
                    // each entry whose user id equals the given user's id. If nothing matches, or
                    // the list is empty, the view gets no call at all.
                    if (users != null && users.size() > 0) {
                        if (view != null) {
                            for (BlackListUserBean bean : users) {
                                if (bean.getUser().getId().equals(user.getId())) {
                                    view.checkUserIsAddList(true,bean);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Returns early without a view because the progress HUD is built from the view.
     */
    public void setChatChannelCanScreenshot(String channelId, boolean isScreenshot) {
        if (view == null) {
            return;
        }

        KProgressHUD show = ProgressHUD.show(view);
        show.show();
        // The boolean is mapped to 1 or 0. The same value is sent to the server and later passed
        // to updateScreenShopSuccess.
        int enable = isScreenshot ? 1 : 0;
        // flatMap runs only after the server returns a result. It writes the new setting into the
        // local conversation before the result reaches the subscriber, so the cache already
        // matches when the view is told.
        GroupApiFactory.getInstance().setChatChannelCanScreenshot(channelId, enable).flatMap(new Function<CommonResult<Object>, ObservableSource<CommonResult<Object>>>() {
            @Override
            public ObservableSource<CommonResult<Object>> apply(CommonResult<Object> objectCommonResult) throws Exception {
                // If no local conversation exists, the cache update is skipped. Otherwise the
                // record is converted to a bean, its channel flag is set, and it is converted back
                // and saved.
                BCConversationDB dbConversation = LocalRepository.getInstance().getConversationByID(channelId);
                if (dbConversation != null) {
                    BCConversation bcConversation = ObjUtil.convert(dbConversation);
                    ChannelBean channel = bcConversation.getChannel();
                    if (channel != null) {
                        channel.setIsEnableScreenshot(isScreenshot ? 1 : 0);
                    }
                    BCConversationDB db = ObjUtil.convert(bcConversation);
                    LocalRepository.getInstance().saveBCConversation(db);
                }
                // Re-emits the server result unchanged so the downstream subscriber sees it.
                return RxSchedulerUtils.createData(objectCommonResult);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<Object>>() {
            @Override
            protected void onSuccess(CommonResult<Object> t) {
                show.dismiss();
                if (view != null) {
                    view.updateScreenShopSuccess(enable);
                }
            }

            @Override
            protected void onFail(String message) {
                // On failure the HUD is dismissed and the view is not notified.
                super.onFail(message);
                show.dismiss();
            }
        });
    }
}
