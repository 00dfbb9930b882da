/*
 * Backs the archived-conversation screen. It loads archived conversations from the local
 * repository and sends archive, pin and delete requests to the session API, reporting each outcome
 * to the attached ArchivedListActivity. Every callback checks that view is still non-null before
 * using it, because results arrive asynchronously. archivedMessage and setSticky share one
 * progressHUD field, shown before the request and dismissed in both callbacks. deleteConversation
 * shows no HUD; it removes the channel's local messages, online bean, chat files and chat record
 * either after the server succeeds or when the server answers with ERROR_CODE_1000404.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.ServerException;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.ArchivedListActivity;
import rendatro.cn.widget.ProgressHUD;

public class ArchviedListPresenter extends BasePresenter<ArchivedListActivity> {

    /**
     * Reassigned by each archivedMessage or setSticky call; a callback dismisses whichever HUD the
     * field holds when it runs.
     */
    private KProgressHUD progressHUD;

    public ArchviedListPresenter(ArchivedListActivity view) {
        super.view = view;
    }

    /**
     * Reads archived conversations via getChatArchExcludeBL and, for each one, refreshes its
     * newest message and unread count before emitting the list, so view.onLoad only ever sees
     * conversations whose refreshes have already run. An empty list skips the loop and is
     * delivered unchanged. An exception thrown inside the emitter ends in onLoadFail with an empty
     * message. addDisposable registers the subscription with the presenter.
     */
    public void getArchivedItems() {
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>)
                emitter -> {
                    List<BCConversation> showAllChatList = LocalRepository.getInstance().getChatArchExcludeBL();
                    if (showAllChatList != null && showAllChatList.size() != 0) {
                        for (BCConversation entity : showAllChatList) {
                            // The two refreshes run per channel and in this order, one channel at
                            // a time.
                            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(entity.getChannelId());
                            ChatManger.getInstance().refreshUnReadByChannelId(entity.getChannelId());
                        }
                    }
                    emitter.onSuccess(showAllChatList);
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(bcConversations -> {
                    if (null != bcConversations) {
                        if (null != view) {
                            view.onLoad(bcConversations);
                        }
                    } else {
                        if (null != view) {
                            view.onLoadFail("");
                        }
                    }
                }, throwable -> {
                    if (null != view) {
                        view.onLoadFail("");
                    }
                }));
    }

    //归档
    public void archivedMessage(List<String> channelIds, boolean isArchived, List<BCConversation> bcConversations) {
        // All channelIds go in one request with the same isArchived flag. bcConversations is not
        // sent; it is only handed back to view.archivedSuccess on success.
        progressHUD = ProgressHUD.show(view);
        SessionApiFactory.getInstance().archivedMessage(channelIds, isArchived)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (null != view) {
                            view.archivedSuccess(bcConversations);
                        }

                    }

                    @Override
                    protected void onFail(String code) {
                        // Base handling of the code runs first; the view gets no failure callback
                        // here, unlike setSticky.
                        super.onFail(code);
                        progressHUD.dismiss();

                    }
                });
    }

    // Sticky
    public void setSticky(String channelId, boolean isSticky, BCConversation conversation) {
        // Same pattern as archivedMessage but for a single channel. Failures are also forwarded to
        // view.setStickyFail with the code.
        progressHUD = ProgressHUD.show(view);
        SessionApiFactory.getInstance().setSticky(channelId, isSticky)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (null != view) {
                            view.setStickySuccess(conversation);
                        }

                    }

                    @Override
                    protected void onFail(String code) {
                        super.onFail(code);
                        progressHUD.dismiss();
                        if (null != view) {
                            view.setStickyFail(code);
                        }

                    }
                });
    }


    /**
     * Local clean-up runs inside flatMap, so it happens only after the server call succeeds. It
     * follows a fixed order (messages, online bean, chat files, chat record) before the server
     * result is passed on unchanged.
     */
    public void deleteConversation(String channelId, BCConversation conversation, boolean hasLeft) {
        SessionApiFactory.getInstance()
                .deleteConversation(channelId, hasLeft)
                .flatMap(result -> {
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                    LocalRepository.getInstance().deleteOnlineBean(channelId);
                    FileUtil.deleteChatFileByChannelId(channelId);
                    LocalRepository.getInstance().deleteChat(channelId);
                    return RxSchedulerUtils.createData(result);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        if (null != view) {
                            // The event is posted only when a view is attached, in the same branch
                            // as deleteConversationSuccess.
                            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                            view.deleteConversationSuccess(conversation);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ServerException carries an HttpCodeResult as JSON in its message. For
                        // ERROR_CODE_1000404, the same four local deletions run and the call is
                        // finished as a success with an empty map, so the view still removes the
                        // conversation. Every other error goes to the base onError.
                        if (e instanceof ServerException) {
                            HttpCodeResult error = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                            if (ErrorCode.ERROR_CODE_1000404.equals(error.getCode())) {
                                LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                                LocalRepository.getInstance().deleteOnlineBean(channelId);
                                FileUtil.deleteChatFileByChannelId(channelId);
                                LocalRepository.getInstance().deleteChat(channelId);
                                onSuccess(new HashMap());
                                return;
                            }
                        }
                        super.onError(e);
                    }

                    @Override
                    protected void onFail(String code) {
                        // After base handling, the code is passed to view.deleteConversationFail.
                        super.onFail(code);
                        if (null != view) {
                            view.deleteConversationFail(code);
                        }
                    }
                });
    }
}
