/*
 * Drives a chat screen: it loads message history from the local database, tops it up from the
 * server, keeps read positions in step, and carries out message and contact actions, reporting
 * results to the BaseChatFragment held in view. Database work runs inside Single.create blocks and
 * server work inside API observables, and both pass through RxSchedulerUtils::toSimpleSingle
 * before their subscribers touch the view. The local loaders hand their newest message to
 * syncNewMessageToDB and, when fewer than 15 were found, their oldest to
 * getMessageListBeforeIdNet; both of those server paths filter and store results through
 * selectionMessages. The isRobot flag, set through setRobot, switches history, sync, recall and
 * read calls to the notification variants. The channelId and chatId fields carry the last read
 * position from setReadBeforeMsgId to the debounced setReadBeforeMsgIdNet.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimingWorker;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.GroupGameBean;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.ViewHolderController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.CollectionEvent;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.model.bean.group.JoinGroupGameData;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatMessageList;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.adapter.me.bean.AutoDownloadConfig;
import rendatro.cn.ui.fragment.chat.BaseChatFragment;
import rendatro.cn.ui.fragment.chat.ChatGroupFragment;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ThrottleDebounceUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.GameType;

public class BaseChatPresenter extends BasePresenter<BaseChatFragment> {
    /**
     * When true, getMessageListBeforeIdNet and syncNewMessageToDB call getNotifyMessageList
     * instead of the plain history endpoints, syncReDeleteMessage syncs recalls, and
     * setReadBeforeMsgIdNet passes it to the server, so it must be set before any loading starts.
     */
    private boolean isRobot = false;

    public BaseChatPresenter(BaseChatFragment view) {
        this.view = view;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    /**
     * Builds a window around the stored message with the given localId: the messages after its
     * createdAt, then the messages before it appended to that list. The first element of the
     * result is used as the anchor for fetching older messages and the last as the anchor for
     * syncing newer ones.
     */
    public void getAfterMessageDBAll(String channelId, String localId) {
        addDisposable(Single.create(new SingleOnSubscribe<List<MyMessage>>() {

            @Override
            public void subscribe(SingleEmitter<List<MyMessage>> emitter) throws Exception {
                MyMessageDB oneMessages = LocalRepository.getInstance().getOneMessageDBByLocalId(localId);
                List<MyMessageDB> beforMessageAll = LocalRepository.getInstance().getMessageDBListBeforeCreatedAt(channelId, oneMessages.getCreatedAt());
                List<MyMessageDB> afterMessageAll = LocalRepository.getInstance().getAfterMessageDBAll(channelId, oneMessages.getCreatedAt());
                // The earlier messages are appended after the later ones, so the combined list
                // keeps whatever order the two repository queries return.
                afterMessageAll.addAll(beforMessageAll);
                List<MyMessage> myMessageList = new ArrayList<>();
                for (MyMessageDB messageDB : afterMessageAll) {
                    MyMessage MyMessage = ObjUtil.convert(messageDB);
                    myMessageList.add(MyMessage);
                }
                emitter.onSuccess(myMessageList);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(myMessages -> {
            // An empty local result falls back to the server's first page of 15 messages through
            // getMessageList.
            if (myMessages != null && myMessages.size() > 0) {
                if (view != null) {
                    view.onLoad(myMessages);
                    //同步最后一条之后的新消息
                    syncNewMessageToDB(channelId, myMessages.get(myMessages.size() - 1).getId());
                    // With too few local messages, up to 200 older ones are requested before the
                    // first loaded message; for example 9 local messages trigger the request,
                    // while 15 or more do not.
                    if (myMessages.size() < 15) {
                        //本地消息不足时从网络补充
                        getMessageListBeforeIdNet(channelId, myMessages.get(0), 200);
                    }
                }
            } else {
                // Runs even when the view is gone, because this branch has no view check.
                getMessageList(channelId, 0, 15);
            }
        }));
    }

    /**
     * Initial load for a channel: with a blank targetId it loads every stored message, otherwise
     * it loads a window around the message whose server id is targetId. The targetId is passed on
     * to view.onLoadFist with the list, and the same follow-up sync and top-up as
     * getAfterMessageDBAll apply.
     */
    public void getContactsFromDB(String channelId, String targetId) {
        addDisposable(Single.create(new SingleOnSubscribe<List<MyMessage>>() {

            @Override
            public void subscribe(SingleEmitter<List<MyMessage>> emitter) throws Exception {
                List<MyMessageDB> afterMessageAll;
                // StringUtils.isBlank treats null and whitespace-only ids alike, so either loads
                // the whole channel.
                if (StringUtils.isBlank(targetId)) {
                    afterMessageAll = LocalRepository.getInstance().getMessageDBList(channelId);
                } else {
                    MyMessageDB oneMessageDB = LocalRepository.getInstance().getOneMessageDBByMsgId(channelId, targetId);
                    if (oneMessageDB != null) {
                        List<MyMessageDB> beforMessageAll = LocalRepository.getInstance().getMessageDBListBeforeCreatedAt(channelId, oneMessageDB.getCreatedAt());
                        afterMessageAll = LocalRepository.getInstance().getAfterMessageDBAll(channelId, oneMessageDB.getCreatedAt());
                        afterMessageAll.addAll(beforMessageAll);
                    } else {
                        //本地库找不到目标消息时加载全部
                        afterMessageAll = LocalRepository.getInstance().getMessageDBList(channelId);
                    }
                }
                List<MyMessage> myMessageList = new ArrayList<>();
                for (MyMessageDB messageDB : afterMessageAll) {
                    MyMessage MyMessage = ObjUtil.convert(messageDB);
                    myMessageList.add(MyMessage);
                }
                emitter.onSuccess(myMessageList);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(myMessages -> {
            if (myMessages != null && myMessages.size() > 0) {
                if (view != null) {
                    // onLoadFist is used here rather than onLoad, so the view can tell the first
                    // load apart from later pages.
                    view.onLoadFist(myMessages, targetId);
                    //同步最后一条之后的新消息
                    syncNewMessageToDB(channelId, myMessages.get(myMessages.size() - 1).getId());
                    if (myMessages.size() < 15) {
                        //本地消息不足时从网络补充
                        getMessageListBeforeIdNet(channelId, myMessages.get(0), 200);
                    }
                }
            } else {
                getMessageList(channelId, 0, 15);
            }
        }));
    }


    /**
     * 获取聊天记录
     *
     * @param channelId
     * @param page
     * @param size
     */
    public void getMessageList(String channelId, int page, int size) {
        // Fetches one page from the server, keeps only messages that pass the age, handling,
        // status and duplicate checks, stores them, and gives the view only the messages that were
        // newly stored.
        MessageApiFactory.getInstance().getMessageList(channelId, page, size).flatMap(chatMessageList -> {
            List<MyMessage> saveMessageList = new ArrayList<>();
            if (chatMessageList != null && chatMessageList.getChats() != null && chatMessageList.getChats().getContent() != null) {
                // The seven-day cut-off is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int,
                // measured against NetTimeUtil.currentTimeMillis() rather than the device clock.
                for (MyMessage message : chatMessageList.getChats().getContent()) {
                    //只允许接收七天内的消息
                    if (message.getCreatedAtLong() < (NetTimeUtil.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000))) {
                        continue;
                    }
                    if (ChatManger.getInstance().IsNoHandle(message)) {
                        continue;
                    }
                    // Decryption happens before the status check and the save, so the stored
                    // message object and the one handed to the view are the decrypted ones.
                    MessageHelper.decryptMsg(message);
                    // Only messages with status 10 are candidates for storing; every other status
                    // is dropped from the result.
                    if (message.getStatus() == 10) {
                        //检查Message库是否存在
                        MyMessageDB oneMessages = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                        // A message whose localId is already stored is skipped, so re-fetching a
                        // page does not create duplicates or repeat messages in the view.
                        if (oneMessages == null) {
                            saveMessageList.add(message);
                        }
                    }
                }
                // The second argument is true only when the view is a ChatGroupFragment, telling
                // the repository the messages belong to a group chat.
                LocalRepository.getInstance().saveMessageList(saveMessageList, view instanceof ChatGroupFragment);
            }
            return RxSchedulerUtils.createData(saveMessageList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<MyMessage>>() {
            @Override
            protected void onSuccess(List<MyMessage> myMessages) {
                // When nothing new was stored the view is only told to finish refreshing, so a
                // pull-to-load gesture still ends.
                if (view != null && myMessages.size() > 0) {
                    view.onLoad(myMessages);
                } else if (view != null) {
                    view.finishRefresh();
                }
            }

            @Override
            protected void onFail(String msg) {
                ToastUtils.show(msg);
                view.finishRefresh();
            }
        });
    }

    /**
     * Loads messages older than the given message, first from the local database and, when none
     * are stored, from the server. It also starts syncReDeleteMessage for the same message in
     * parallel, which only does work for robot conversations.
     */
    public void getMessageListBeforeMyMessage(String channelId, MyMessage myMessages) {
        syncReDeleteMessage(myMessages);
        addDisposable(Single.create(new SingleOnSubscribe<List<MyMessage>>() {

            @Override
            public void subscribe(SingleEmitter<List<MyMessage>> emitter) throws Exception {
                // getCreatedAt() is a date here, so getTime() converts it to epoch milliseconds
                // for the repository query.
                List<MyMessageDB> messageDBALL = LocalRepository.getInstance().getMessageDBListBeforeCreatedAt(channelId, myMessages.getCreatedAt().getTime());
                List<MyMessage> myMessageList = new ArrayList<>();
                for (MyMessageDB messageDB : messageDBALL) {
                    MyMessage MyMessage = ObjUtil.convert(messageDB);
                    myMessageList.add(MyMessage);
                }
                emitter.onSuccess(myMessageList);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(myMessages1 -> {
            if (myMessages1 != null && myMessages1.size() > 0) {
                if (view != null) {
                    LogUtil.e("从数据库中获取聊天记录getMessageListBeforeMyMessage");
                    view.onLoad(myMessages1);
                }
                // The server top-up runs even when the view is gone, because this check sits
                // outside the view check above.
                if (myMessages1.size() < 15) {
                    //本地消息不足时从网络补充
                    getMessageListBeforeIdNet(channelId, myMessages1.get(0), 200);
                }
            } else {
                //------本地库没有更早的消息时从网络获取---------------------------
                MyMessage myMessage = myMessages;
                // True when the message has no server id, typically one not yet acknowledged by
                // the server, which cannot serve as a server-side anchor.
                if (!StringUtils.isNotBlank(myMessages.getId())) {
                    //消息没有服务端Id时 取本地库中一条已发送成功的消息
                    List<MyMessageDB> beforMessageFirst = LocalRepository.getInstance().getAfterMessageDBFirstSucceed(channelId, myMessages.getCreatedAt().getTime());
                    // Reset so that, when no succeeded message exists, getMessageListBeforeIdNet
                    // receives null and returns without a request.
                    myMessage = null;
                    if (beforMessageFirst != null && beforMessageFirst.size() > 0) {
                        myMessage = ObjUtil.convert(beforMessageFirst.get(0));
                    }
                }
                getMessageListBeforeIdNet(channelId, myMessage, 200);
            }
        }));
    }


    /**
     * 根据MessageId 从服务器获取聊天记录
     */
    public void getMessageListBeforeIdNet(String channelId, MyMessage myMessages, int size) {
        // A null anchor means there is nothing to page from, so no request is made and the view is
        // not told to finish refreshing.
        if (myMessages == null) {
            return;
        }
        Map<String, Object> param = ParamsUtil.getDefaltParams();
        param.put("channelId", channelId);
        String id = myMessages.getId();
        param.put("id", myMessages.getId());
        param.put("page", 0);
        param.put("size", size);
        param.put("sort", "id,desc");
        Observable<ChatMessageList> messageList;
        // Robot conversations page through the notification list; the final false here differs
        // from the true passed by syncNewMessageToDB.
        if (isRobot) {
            messageList = MessageApiFactory.getInstance().getNotifyMessageList(channelId, id, 0, size, false);
        } else {
            messageList = MessageApiFactory.getInstance().getMessageListBeforeId(channelId, id, 0, size);
        }
        messageList.flatMap(chatMessageList -> {
            // The anchor's own id is passed so selectionMessages can drop the anchor if it comes
            // back in the results.
            List<MyMessage> saveMessageList = selectionMessages(id, chatMessageList);
            return RxSchedulerUtils.createData(saveMessageList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<MyMessage>>() {
            @Override
            protected void onSuccess(List<MyMessage> myMessages) {
                if (view != null) {
                    LogUtil.i("重网络中获取聊天记录getMessageListBeforeIdNet");
                    if (EmptyUtil.isNotEmpty(myMessages)) {
                        view.onLoad(myMessages);
                    } else {
                        view.finishRefresh();
                    }
                }
            }

            @Override
            protected void onFail(String msg) {
                if (view != null) {
                    view.finishRefresh();
                }
            }
        });
    }

    /**
     * Pulls messages newer than the given server id, stores the ones that pass selectionMessages,
     * and hands only those to view.loadNewMessage. Failures are ignored, so the chat simply shows
     * what it already had.
     */
    public void syncNewMessageToDB(String channelId, String id) {
        Observable<ChatMessageList> apiMessageList;
        if (isRobot) {
            //机器人会话使用通知消息接口
            apiMessageList = MessageApiFactory.getInstance().getNotifyMessageList(channelId, id, 0, 1000, true);
        } else {
            // Regular chats ask for up to 500 newer messages, robot chats for up to 1000
            // notifications.
            apiMessageList = MessageApiFactory.getInstance().getMessageListAfterId(channelId, id, 0, 500);
        }
        apiMessageList.flatMap(chatMessageList -> {
            List<MyMessage> saveMessageList = selectionMessages(id, chatMessageList);
            return RxSchedulerUtils.createData(saveMessageList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<MyMessage>>() {
            @Override
            protected void onSuccess(List<MyMessage> myMessages) {
                if (myMessages != null && myMessages.size() > 0) {
                    if (view != null) {
                        view.loadNewMessage(myMessages);
                    }
                }
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    /**
     * Shared filter for the before-id and after-id server paths: skips unhandled messages, skips
     * messages older than seven days, decrypts the rest, drops the anchor id, and stores status 10
     * messages not already known by localId. Returns only the stored messages; with a null list or
     * null content it returns an empty list without saving.
     */
    private List<MyMessage> selectionMessages(String id, ChatMessageList chatMessageList) {
        List<MyMessage> saveMessageList = new ArrayList<>();
        if (chatMessageList != null && chatMessageList.getChats() != null && chatMessageList.getChats().getContent() != null) {
            for (MyMessage message : chatMessageList.getChats().getContent()) {
                if (ChatManger.getInstance().IsNoHandle(message)) {
                    continue;
                }
                //只允许接收七天内的消息
                if (message.getCreatedAtLong() < (NetTimeUtil.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000))) {
                    // Each message past the age limit also ends the view's refresh, so paging into
                    // expired history stops the loading indicator.
                    view.finishRefresh();
                    continue;
                }
                MessageHelper.decryptMsg(message);
                if (!message.getId().equals(id)) {
                    if (message.getStatus() == 10) {
                        //检查Message库是否存在
                        MyMessageDB oneMessages = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                        if (oneMessages == null) {
                            saveMessageList.add(message);
                        }
                        String userId = WeTalkCacheUtil.readPersonID();
                        if (!userId.equals(message.getUserId())) {
                            // Messages from other users are marked read after being added to
                            // saveMessageList but before saveMessageList is written below, so the
                            // stored copies carry the read flag.
                            message.setRead(true);
                        }
                    }
                }
            }
            // Called once after the loop, so a whole page is stored in one repository call.
            LocalRepository.getInstance().saveMessageList(saveMessageList, view instanceof ChatGroupFragment);
        }
        return saveMessageList;
    }

    /**
     * Sends a friend request with the given text, shows a progress HUD until it finishes, closes
     * the add-friend UI on success and posts a ContactEvent on RxBus for other subscribers;
     * failures only show the server message.
     */
    public void addFriend(String userId, String text) {
        KProgressHUD kProgressHUD = ProgressHUD.show(view.getContext());
        ContactApiFactory.getInstance().addFriend(text, userId, 1, null).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ContentBean>() {
            @Override
            protected void onSuccess(ContentBean contentBean) {
                kProgressHUD.dismiss();
                if (view != null) {
                    view.closeAddFriend();
                }
                RxBus.getInstance().post(new ContactEvent());
            }

            @Override
            protected void onFail(String msg) {
                kProgressHUD.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Adds the user to the server blacklist behind a progress HUD and reports success or failure
     * to the view; a null userId returns before any HUD is shown.
     */
    public void setBlackList(String userId) {
        if (userId == null) {
            return;
        }
        KProgressHUD kProgressHUD = ProgressHUD.show(view.mContext, view.getString(R.string.blacking));
        kProgressHUD.show();
        ContactApiFactory.getInstance().addBlacklist(userId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                kProgressHUD.dismiss();
                if (view != null) {
                    view.addToBlackListSuccess();
                }
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                ToastUtils.show(msg);
                kProgressHUD.dismiss();
                if (view != null) {
                    view.addToBlackListFail();
                }
            }
        });
    }

    /**
     * Checks the locally stored blacklist for userId and reports the result through
     * view.checkUserIsAddList. An empty or missing stored list reports false.
     */
    public void getBlackList(String userId) {
        addDisposable(Single.<List<BlackListUserBean>>create(emitter -> {
            List<BlackListEntityDB> blackListDB = LocalRepository.getInstance().getBlackList();
            List<BlackListUserBean> blacklistBeanList = new ArrayList<>();
            if (blackListDB != null) {
                for (BlackListEntityDB blackListDB1 : blackListDB) {
                    BlackListUserBean MyBlackList = ObjUtil.convert(blackListDB1);
                    blacklistBeanList.add(MyBlackList);
                }
            }
            emitter.onSuccess(blacklistBeanList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(list -> {
            if (list != null && view != null) {
                boolean isAddBlackList = false;
                if (list.size() > 0 && view != null) {
                    for (BlackListUserBean userBean : list) {
                        // The loop keeps scanning after a match, which does not change the result
                        // because the flag only ever turns true.
                        if (userBean.getUser().getId().equals(userId)) {
                            isAddBlackList = true;
                        }
                    }
                }
                view.checkUserIsAddList(isAddBlackList);
            }
        }));
    }

    /**
     * Deletes messages, splitting them into server ids for messages that have one and local ids
     * for all of them. Messages still uploading have their transfer cancelled first. When no
     * message has a server id, only local rows are removed; otherwise the server call goes first
     * and the local rows are removed when it emits a result.
     */
    public void deleteMessage(String channelId, List<MyMessage> myMessages, int type) {
        KProgressHUD kProgressHUD = ProgressHUD.show(view.getContext());
        ArrayList<String> removeIds = new ArrayList<>();
        ArrayList<String> localIds = new ArrayList<>();
        for (MyMessage myMessage : myMessages) {
            if (StringUtils.isNotBlank(myMessage.getId())) {
                removeIds.add(myMessage.getId());
            }
            localIds.add(myMessage.getLocalId());
            // For a message still being sent, the upload transfer key is looked up and the upload
            // cancelled, so a half-sent media message does not finish after deletion.
            if (myMessage.getMessageStatus() == IMessage.MessageStatus.SEND_GOING) {
                S3UploadManager.getInstance().getTransferKey(myMessage, WeTalkCacheUtil.readPersonID(), myMessage.getLocalMediaId());
                S3UploadManager.getInstance().cancelUpload();
            }
        }
        if (removeIds.size() == 0) {
            // The emitted "100" is only a value to complete the Single; the subscriber ignores it
            // and just reports deletion.
            addDisposable(Single.create(emitter -> {
                LocalRepository.getInstance().deleteMessageDBList(localIds);
                emitter.onSuccess("100");
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(msgId -> {
                kProgressHUD.dismiss();
                if (view != null) {
                    view.deleteSuccess(myMessages);
                }
            }));
            return;
        }
        MessageApiFactory.getInstance().deleteMessage(channelId, removeIds, type).flatMap(error -> {
            // Local rows are removed inside flatMap, so they go whenever the server emits a
            // result, including an ERROR_CODE_1000404 result.
            LocalRepository.getInstance().deleteMessageDBList(localIds);
            return RxSchedulerUtils.createData(error);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<HttpCodeResult>() {
            @Override
            protected void onSuccess(HttpCodeResult error) {
                kProgressHUD.dismiss();
                // ERROR_CODE_1000404 shows the org_msg_recall text and skips deleteSuccess, so the
                // view keeps its list as it is.
                if (ErrorCode.ERROR_CODE_1000404.equals(error.getCode())) {
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.org_msg_recall));
                } else {
                    if (view != null) {
                        view.deleteSuccess(myMessages);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error whose message parses as an HttpCodeResult JSON body is treated like a
                // normal result; that path never passes through flatMap above, so no local rows
                // are deleted for it.
                HttpCodeResult error = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                if (error != null) {
                    onSuccess(error);
                } else {
                    super.onError(e);
                }
            }

            @Override
            protected void onFail(String msg) {
                kProgressHUD.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Asks the server to recall a message by its server id behind a progress HUD. Code "OK" tells
     * the view to show the recall, ERROR_CODE_1000404 shows the org_msg_delete text, and any other
     * code shows the server error text.
     */
    public void recallMessage(MyMessage myMessage) {
        KProgressHUD kProgressHUD = ProgressHUD.show(view.getContext());
        MessageApiFactory.getInstance().recallMessage(myMessage.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<HttpCodeResult>() {
            @Override
            protected void onSuccess(HttpCodeResult error) {
                kProgressHUD.dismiss();
                if ("OK".equals(error.getCode())) {
                    if (view != null) {
                        view.recallMessageSuccess(myMessage);
                    }
                } else if (ErrorCode.ERROR_CODE_1000404.equals(error.getCode())) {
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.org_msg_delete));
                } else {
                    ToastUtils.show("撤回失败," + error.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same fallback as deleteMessage: an error body that parses as an HttpCodeResult
                // is routed to onSuccess so its code is still inspected.
                HttpCodeResult error = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                if (error != null) {
                    onSuccess(error);
                } else {
                    super.onError(e);
                }
            }

            @Override
            protected void onFail(String msg) {
                kProgressHUD.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Finds the nearest stored message before the given one in its channel and, for robot
     * conversations only, asks the server to sync recalls from that message's id. The result is
     * handled by SyncRecallSubscriber, which ignores it.
     */
    public void syncReDeleteMessage(MyMessage myMessage) {
        addDisposable(Single.<MyMessageDB>create(emitter -> {
            MyMessageDB messageDBFirst = LocalRepository.getInstance().getOneMessageDBBeforeCreatedAt(myMessage.getChannelId(), myMessage.getCreatedAt().getTime());
            if (messageDBFirst != null) {
                emitter.onSuccess(messageDBFirst);
            } else {
                // RxJava 2 Singles cannot emit null, so an empty MyMessageDB stands for no earlier
                // message and is recognised below by its id of 0.
                emitter.onSuccess(new MyMessageDB());
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(messageDBFirst -> {
            if (messageDBFirst.getId() == 0) {
                return;
            }
            if (isRobot) {
                MessageApiFactory.getInstance().syncRecallNotifyList(messageDBFirst.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new SyncRecallSubscriber(this));
            }
        }, ee -> {
            ee.printStackTrace();
        }));

    }

    /**
     * Last read position, written by setReadBeforeMsgId and read by setReadBeforeMsgIdNet when it
     * runs; methods with a channelId parameter shadow this field and do not touch it.
     */
    String channelId = "";
    /**
     * Starts empty, so the first call to setReadBeforeMsgId with a non-empty id always goes
     * through.
     */
    String chatId = "";

    /**
     * Records the given message as the last read one. It uses the message's server id, or for a
     * message without one the id of the nearest stored earlier message, which is looked up on the
     * calling thread. Repeating the current chatId returns early. The new id is written to the
     * current conversation, the stored conversation and the in-memory conversation list, and for
     * messages not sent by the user the debounced server update is scheduled when isDebounce is
     * true.
     */
    public void setReadBeforeMsgId(MyMessage myMessages, boolean isDebounce) {
        String id;
        if (StringUtils.isNotBlank(myMessages.getId())) {
            channelId = myMessages.getChannelId();
            id = myMessages.getId();
        } else {
            MyMessageDB messageDBFirst = LocalRepository.getInstance().getOneMessageDBBeforeCreatedAt(myMessages.getChannelId(), myMessages.getCreatedAt().getTime());
            if (messageDBFirst == null) {
                return;
            }
            channelId = messageDBFirst.getChannelId();
            // The database row id is used as the read position here, converted to a string to
            // match server ids.
            id = String.valueOf(messageDBFirst.getId());
        }
        // Repeated calls for the same position stop here, before any database write or network
        // call.
        if (chatId.equals(id)) {
            return;
        }
        chatId = id;
        if (StringUtils.isNotBlank(chatId) && StringUtils.isNotBlank(channelId)) {
            // Copied because the lambda needs an effectively final value while the chatId field
            // may change before the background work runs.
            String finalId = chatId;
            addDisposable(Single.create(emitter -> {
                if (ChatManger.getInstance().getCurrentConversation() != null) {
                    ChatManger.getInstance().getCurrentConversation().setLastReadChatId(finalId);
                }
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(myMessages.getChannelId());
                if (conversationDB != null) {
                    conversationDB.setLastReadChatId(finalId);
                    LocalRepository.getInstance().saveBCConversation(conversationDB);
                }
                List<BCConversation> conversationList = ChatManger.getInstance().getConversationList();
                for (BCConversation conversation : conversationList) {
                    if (conversation.getChannelId().equals(myMessages.getChannelId())) {
                        conversation.setLastReadChatId(finalId);
                        // Only the first conversation with a matching channel is updated.
                        break;
                    }
                }
                emitter.onSuccess("");
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(result -> {

            }, ee -> {
                ee.printStackTrace();
            }));

            if (!myMessages.isSender() && isDebounce) {
                // Messages sent by the user do not schedule a server read update.
                debouncedTask.run();
            }
        }
    }

    /**
     * Wraps setReadBeforeMsgIdNet with ThrottleDebounceUtil.debounce and 1000; the request reads
     * the fields when it runs, so it sends the channelId and chatId current at that moment.
     */
    Runnable debouncedTask = ThrottleDebounceUtil.debounce(() -> {
        setReadBeforeMsgIdNet();
    }, 1000);

    /**
     * Sends the current channelId and chatId as the read position, together with isRobot; the
     * outcome is only logged.
     */
    public void setReadBeforeMsgIdNet() {
        MessageApiFactory.getInstance().setReadBeforeMsgId(channelId, chatId, isRobot).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                LogUtil.i("setReadBeforeMsgId onSucess");
            }

            @Override
            protected void onFail(String msg) {
                LogUtil.e("setReadBeforeMsgId onFail");
            }
        });
    }

    /**
     * Adds messages to the user's collection under a conversation name and remark. It returns
     * silently for null or empty input and stops with a toast if any file message is marked
     * original and was sent by someone else. On success the collection item is stored locally,
     * each cached video, audio, image or attachment file is copied into the collection's folder
     * for that item, and a CollectionEvent with needCloseSelect is posted.
     */
    public void collectionItem(BCConversation conversation, List<MyMessage> chatMsgs) {
        if (chatMsgs == null || chatMsgs.isEmpty()) {
            return;
        }
        List<Long> list = new ArrayList<>();
        for (MyMessage chatMsg : chatMsgs) {
            if (chatMsg.getType() == ChatType.FILE_CHAT.getValue()) {
                if (chatMsg.isOriginal() && !chatMsg.isSender()) {
                    ToastUtils.show("有文件类型消息发送者限制了转发和下载");
                    return;
                }
            }
            // Server ids are parsed as numbers, so every message passed in needs a numeric server
            // id.
            list.add(Long.valueOf(chatMsg.getId()));
        }

        // 会话id
        final String channelId = conversation.getChannelId();
        // 会话名称
        String convName = "";
        // 会话备注名
        String convRemarkName = "";
        // 单聊
        if (conversation.getType() == 1) {
            // For a single message the names come from that message's sender; for several, from
            // the conversation's target user.
            if (chatMsgs.size() == 1) {
                MyMessage myMessage = chatMsgs.get(0);
                convName = myMessage.getUser().getNickname();
                convRemarkName = myMessage.getUser().getDisplayName(conversation.getChannelId());
            } else {
                String userId = conversation.getTargetUserId();
                convName = UserHelper.getUserName(userId);
                convRemarkName = UserHelper.getDisplayName(userId);
            }
        } else {// 群聊
            ChannelBean channelBean = conversation.getChannel();
            // 群名称
            convName = GroupHelper.getGroupName(channelId);
            // A null group name falls back to GroupHelper.getCompoundGroupName for the same
            // channel.
            if (convName == null) {
                convName = GroupHelper.getCompoundGroupName(channelId);
            }
            if (channelBean.getParticipant() != null
                    && !StringUtils.isBlank(channelBean.getParticipant().getGroupNameNotes())) {
                // 群备注名
                convRemarkName = channelBean.getParticipant().getGroupNameNotes();
                convRemarkName = convRemarkName.trim();
            } else {//没有群备注名 群名称赋值给群备注名字段
                convRemarkName = convName;
            }
        }

        KProgressHUD kProgressHUD = ProgressHUD.show(view.mContext);
        kProgressHUD.show();
        MessageApiFactory.getInstance().collectionAddItem(conversation.getChannelId(), list, convName, convRemarkName)
                .flatMap(collectItemBean -> {
                    // Files are copied only when the server returned an item with a non-blank id,
                    // because that id names the collection folder.
                    if (collectItemBean != null && StringUtils.isNotBlank(collectItemBean.getId())) {
                        ArrayList<CollectItemBean> collectItemBeans = new ArrayList<>();
                        collectItemBeans.add(collectItemBean);
                        LocalRepository.getInstance().saveCollectionList(collectItemBeans);
                        // 迁移文件
                        for (MyMessage msg : chatMsgs) {
                            if (msg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                                String videoPath = ChatManger.getMsgVideoPath(msg.getChannelId(), msg.getMessage());
                                File file = new File(videoPath);
                                // Missing or zero-length cached files are skipped rather than
                                // copied empty.
                                if (file.exists() && file.length() > 0) {
                                    FileUtil.copyFile(videoPath, CollectionManager.getCollectVideoPath(collectItemBean.getId(), msg.getMessage()));
                                }
                            } else if (msg.getType() == ChatType.AUDIO_CHAT.getValue()) {
                                String soundPath = ChatManger.getMsgSoundPath(msg.getChannelId(), msg.getMessage());
                                File file = new File(soundPath);
                                if (file.exists() && file.length() > 0) {
                                    FileUtil.copyFile(soundPath, CollectionManager.getCollectSoundPath(collectItemBean.getId(), msg.getMessage()));
                                }
                            } else if (msg.getType() == ChatType.IMAGE_CHAT.getValue()) {
                                String picturePath = ChatManger.getMsgPicturePath(msg.getChannelId(), msg.getMessage());
                                File file = new File(picturePath);
                                if (file.exists() && file.length() > 0) {
                                    FileUtil.copyFile(picturePath, CollectionManager.getCollectPicturePath(collectItemBean.getId(), msg.getMessage()));
                                }
                            } else if (msg.getType() == ChatType.FILE_CHAT.getValue()) {
                                String attachPath = ChatManger.getMsgAttachPath(msg.getChannelId(), msg.getMessage());
                                File file = new File(attachPath);
                                if (file.exists() && file.length() > 0) {
                                    FileUtil.copyFile(attachPath, CollectionManager.getCollectAttachPath(collectItemBean.getId(), msg.getMessage()));
                                }
                            }
                        }
                    }
                    return RxSchedulerUtils.createData(collectItemBean);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CollectItemBean>() {
                    @Override
                    protected void onSuccess(CollectItemBean messages) {
                        kProgressHUD.dismiss();
                        CollectionEvent event = new CollectionEvent();
                        event.needCloseSelect = true;
                        RxBus.getInstance().post(event);
                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.collection_success));
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                        kProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Applies the user's auto-download settings to ViewHolderController for video, image and file.
     * For each type: WIFI_CELLULAR always enables it, on Wi-Fi it is enabled only when the setting
     * is WIFI, and on any other network it is disabled. For example, an image setting of WIFI on
     * mobile data gives setImageAutoDown(false). Missing user info leaves every flag unchanged.
     */
    public void initAutoDown() {
        MUserInfo meBean = WeTalkCacheUtil.readUserInfo();
        if (meBean != null) {
            int videoDown = meBean.getAutoVideoDownload();
            int imgDown = meBean.getAutoImageDownload();
            int fileDown = meBean.getAutoFileDownload();

            if (videoDown == AutoDownloadConfig.WIFI_CELLULAR) {
                ViewHolderController.getInstance().setVideoAutoPlay(true);
            } else if (AppUtils.getAPNType(AppUtils.getApplication()) == 1) {//当前wifi环境
                ViewHolderController.getInstance().setVideoAutoPlay(videoDown == AutoDownloadConfig.WIFI);
            } else {
                ViewHolderController.getInstance().setVideoAutoPlay(false);
            }

            if (imgDown == AutoDownloadConfig.WIFI_CELLULAR) {
                ViewHolderController.getInstance().setImageAutoDown(true);
            } else if (AppUtils.getAPNType(AppUtils.getApplication()) == 1) {//当前wifi环境
                ViewHolderController.getInstance().setImageAutoDown(imgDown == AutoDownloadConfig.WIFI);
            } else {
                ViewHolderController.getInstance().setImageAutoDown(false);
            }

            if (fileDown == AutoDownloadConfig.WIFI_CELLULAR) {
                ViewHolderController.getInstance().setFileAutoPlay(true);
            } else if (AppUtils.getAPNType(AppUtils.getApplication()) == 1) {//当前wifi环境
                ViewHolderController.getInstance().setFileAutoPlay(fileDown == AutoDownloadConfig.WIFI);
            } else {
                ViewHolderController.getInstance().setFileAutoPlay(false);
            }
        }
    }

    /**
     * Tells the server a voice message has been played; success is only logged.
     */
    public void setVoiceMagRead(String channelId, String messageId) {
        MessageApiFactory.getInstance().setVoiceMagRead(channelId, messageId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                LogUtil.d("setVoiceMagRead");
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
            }
        });

    }

    /**
     * Joins a group game and reports the result through the callback. It registers a timing task
     * under a fixed key with a delay chosen by game type, and runs the callback through
     * TimingWorker under the same key. On the server result the message is marked joined,
     * re-serialised and saved, then the comma-separated game result is parsed into
     * detail.gameResults with its sum in detail.totalNum. For example, "3,5" gives [3, 5] and 8.
     */
    public void joinGame(MyMessage message, GroupGameBean newMessage, GameDetail detail, CommonCallback1<Boolean> callback) {
        // The same key must be used for addMinTimeTask and executeMinTimeTask so the two calls
        // refer to one task.
        final String CommonKey = "joinGame";
        int delay = getMinAnimationTime(detail.gameType);
        TimingWorker.addMinTimeTask(CommonKey, delay);

        // doOnNext runs before the result reaches onSuccess, so the joined state is saved locally
        // before the callback is scheduled.
        GroupApiFactory.getInstance().joinGroupGame(detail.channelId, detail.gameId).doOnNext(data -> {
            newMessage.setJoinedGame(true);
            message.setMessage(JSONUtil.toJson(newMessage));
            LocalRepository.getInstance().saveOneMessage(message);
        }).compose(RxSchedulers.io_main()).subscribe(new ResponseSubscriber<JoinGroupGameData>() {

            @Override
            protected void onSuccess(JoinGroupGameData data) {
                List<Integer> integers = convertResults(data.gameResult);
                detail.totalNum = totalNum(integers);
                detail.gameResults = integers;

                TimingWorker.executeMinTimeTask(CommonKey, () -> {
                    if (view != null) {
                        callback.onSuccess(true);
                    }
                });
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                if (view != null) {
                    callback.onError(0, msg);
                }
            }
        });
    }

    /**
     * Delay in milliseconds per game type: 1860 for FingerGuessing, 1000 for PlayDice, 2800 for
     * TossGoldCoin, and 1000 for any other type, including null.
     */
    private int getMinAnimationTime(GameType gameType) {
        if (gameType == GameType.FingerGuessing) {
            return 1860;
        }
        if (gameType == GameType.PlayDice) {
            return 1000;
        }
        if (gameType == GameType.TossGoldCoin) {
            return 2800;
        }
        return 1000;
    }

    /**
     * Sums the parsed results; an empty list gives 0.
     */
    private int totalNum(List<Integer> integers) {
        int totalNum = 0;
        for (Integer integer : integers) {
            totalNum += integer;
        }
        return totalNum;
    }

    /**
     * Splits on commas and parses each part as an int, so "2,4,6" gives [2, 4, 6]. An empty string
     * splits into one empty part, and that part, like any other non-numeric one, makes
     * Integer.parseInt throw NumberFormatException.
     */
    private List<Integer> convertResults(String gameResults) {
        String[] split = gameResults.split(",");
        List<Integer> integers = new ArrayList<>();
        for (String s : split) {
            integers.add(Integer.parseInt(s));
        }
        return integers;
    }
}
