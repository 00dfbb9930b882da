/*
 * Drives the conversation list screen: it loads the archived, main and unread data from the local
 * repository and hands it to the fragment, and it pulls changed conversations and their messages
 * from the server into local storage. syncAllData starts the chain. getListAllConversation picks a
 * start time, and getListConversation fetches and saves the changed conversations. syncMessage
 * then runs syncConversationMessage once for every listed channel, and syncConversationMessageLoop
 * pages onward until each channel is caught up, 51 rounds have run or errors pile up. The last
 * step is syncDeleteAndEdit. The per-channel checkpoint "Syn_msgId_<channelId>" in MMKV, the loop
 * and error counters and the three sync disposables are shared by these steps. The same presenter
 * also handles pin, mute, archive, delete, single-conversation refresh and PC-online requests.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.TalkNotifyDialogEvent;
import com.belvelor.framework.rx.RxSyncMsgSchedulers;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.MMKVHelper;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.PcOnlineEvent;
import rendatro.cn.helper.MessageHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatMessageList;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.message.SynMsgConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.ServerException;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.fragment.chat.ConversationListFragment;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the fragment in view, which is inherited from BasePresenter; most asynchronous callbacks
 * check it for null before touching the screen.
 */
public class ConversationListPresenter extends BasePresenter<ConversationListFragment> {
    /**
     * Subscription of the running message-sync merge. Both sync passes dispose it before starting
     * a new one and replace it in onSubscribe, so starting a pass cancels the previous pass;
     * onDestroy disposes it as well.
     */
    public Disposable mMyssageSub;
    /**
     * Subscription of the latest recall-and-edit sync, disposed before syncReCallAndEditMessage
     * starts another and in onDestroy.
     */
    public Disposable mMyssageSub2;

    /**
     * Subscription of the latest delete sync, disposed before syncReDeleteMessage starts another
     * and in onDestroy.
     */
    public Disposable mMyssageSub3;
    /**
     * Failed loop rounds since the last syncConversationMessage, which resets it to 0; the loop
     * stops once it is above 3, that is on the round after the fourth failure.
     */
    private int mSyncMsgErrorCount;
    /**
     * One HUD shared by setSticky, setMute and archivedMessage; each call overwrites it, and each
     * callback dismisses whatever HUD the field holds at that moment.
     */
    private KProgressHUD progressHUD;

    /**
     * Requires the fragment up front, because several methods read view.getActivity() without a
     * null check.
     */
    public ConversationListPresenter(ConversationListFragment view) {
        this.view = view;
    }

    /**
     * Page size for every message-sync request; a page with fewer than 1000 messages is taken to
     * mean that channel has nothing more to fetch.
     */
    int pageSize = 1000;
    /**
     * Loop rounds since the last syncMessage, which resets it to 0. The first pass starts the loop
     * only while it is 0, and the loop stops once it exceeds 50. Rounds run with values 0 through
     * 50, which is 51 rounds; a call that sees 51 ends the sync.
     */
    int loopCount = 0;


    /**
     * Does nothing while WeTalkCacheUtil.showErrorApp() is true. Otherwise it always refreshes the
     * archived entry first. It reloads the whole main list from the database only when the
     * in-memory unarchived list exists but is empty; when that list is null or has items, only the
     * unread counts are refreshed.
     */
    public void getChatList() {
        if (WeTalkCacheUtil.showErrorApp()) {
            return;
        }
        updateArchivedItem();
        if (ChatManger.getInstance().mUnArchiveChatList != null && ChatManger.getInstance().mUnArchiveChatList.size() == 0) {
            getChatListFromDB(true);
        } else {
            refreshAllUnread();
        }

    }


    /**
     * Builds, inside one Single, the archived conversations without the system blacklist plus a
     * description string, and passes both to view.loadArchivedItem. For archived chats named A, B
     * and C the description is "A、B、C"; with no archived chats it is an empty string.
     */
    public void updateArchivedItem() {
        addDisposable(Single.create((SingleOnSubscribe<Map<String, Object>>) emitter -> {
            Map<String, Object> map = new HashMap<>();
            //查询已归档的会话列表（屏蔽掉系统黑名单的消息，其他会话都要显示）
            List<BCConversation> list = LocalRepository.getInstance().getChatArchExcludeBL();
            StringBuilder stringBuilder = new StringBuilder();
            for(BCConversation bcConversation : list) {
                // Updates each archived channel's newest message and unread count before the list
                // reaches the view, so the archived entry shows current values.
                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(bcConversation.getChannelId());
                ChatManger.getInstance().refreshUnReadByChannelId(bcConversation.getChannelId());
                stringBuilder.append(SessionHelper.getDisplayName(bcConversation)).append("、");
            }
            // Each name is followed by the separator, so the last one is removed; the length check
            // keeps an empty builder from throwing on deleteCharAt(-1).
            if (stringBuilder.length()>0) {
                //把最后一个”、“去掉
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
            }
            // A Single carries one value, so the list and the text travel in a map; the keys
            // "list" and "des" must match the casts read in the subscriber below.
            map.put("list", list);
            map.put("des", stringBuilder.toString());
            emitter.onSuccess(map);

        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(map -> {
                    // If the fragment is gone by the time the result arrives, the result is
                    // dropped.
                    if (view!=null) {
                        List<BCConversation> list = (List<BCConversation>) map.get("list");
                        String des = (String) map.get("des");
                        view.loadArchivedItem(list,des);
                    }

                }, Throwable::printStackTrace));
    }


    /**
     * 从数据库获取会话列表并刷新界面的列表
     */
    public void getChatListFromDB(boolean isRefreshUnreadDB) {
        // Loads the main list (not blacklisted, not archived) and hands it to view.onLoad. When
        // isRefreshUnreadDB is true it also starts refreshAllUnread, which is a separate
        // subscription, so the list is emitted without waiting for that refresh to finish.
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) emitter -> {
            LogUtil.d("getChatListFromDB start");
            List<BCConversation> list = LocalRepository.getInstance().getBCExcludeBLAndArch();
            if (isRefreshUnreadDB) {
                refreshAllUnread();
            }
            LogUtil.d("getChatListFromDB end");
            emitter.onSuccess(list);

        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(list -> {
                    // Both the list and the view must be present; either being null skips the
                    // update.
                    if (list != null && view != null) {
                        view.onLoad(list);
                    }
                }, Throwable::printStackTrace));
    }


    /**
     * 刷新每个会话的未读数
     */
    public void refreshAllUnread() {

        // Recomputes the newest message and unread count for every conversation in the main list.
        // The empty string emitted is only a completion signal, and the subscriber's parameter is
        // not read.
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
           List<BCConversation> list = LocalRepository.getInstance().getBCExcludeBLAndArch();
            for(BCConversation bcConversation : list) {
                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(bcConversation.getChannelId());
                ChatManger.getInstance().refreshUnReadByChannelId(bcConversation.getChannelId());
            }
            emitter.onSuccess("");

        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(list -> {
                    if (view!=null) {
                        view.refreshListUnread();
                    }
                    //发送通知消息
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                }, Throwable::printStackTrace));
    }

    /**
     * 触发从后台拉取消息
     */
    public void syncAllData() {
        // Public entry point of a full sync; the whole chain follows from getListAllConversation.
        getListAllConversation();
    }


    /**
     * 获取全部会话 并保存到本地数据库
     */
    private void getListAllConversation() {
        // Starts the fragment's receiving state. It is ended by view.onMessageReceiveFinish,
        // either in getListConversation for an empty result or when a message-sync pass finishes.
        if (view!=null) {
            view.onMessageReceive();
        }
        ConversationListPresenter conversationListPresenter = this;
        addDisposable(Single.create((SingleOnSubscribe<Long>) emitter -> {
            // Cached start time for the conversation query; 0 means nothing is cached.
            long lastUpdateTime= WeTalkCacheUtil.readLong("conversationMaxUpdateTime",0);
            // The start time is recomputed from the newest local conversation update only when
            // there are no pending sync records or the cached value is not positive, and the
            // result is cached. While records remain and a positive time is cached, that older
            // cached time is reused.
            if (LocalRepository.getInstance().getSynMsgConversationDBAll().isEmpty() || lastUpdateTime<=0) {
                lastUpdateTime = LocalRepository.getInstance().getConversationMaxUpdateTime();
                WeTalkCacheUtil.keepLong("conversationMaxUpdateTime",lastUpdateTime);
            }
            emitter.onSuccess(lastUpdateTime);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(time -> {
                    // Passes the chosen time to the server query; errors only print a stack trace
                    // and leave the receiving state running.
                    conversationListPresenter.getListConversation(time);
                }, Throwable::printStackTrace));
    }



    /**
     * Fetches the conversations that changed since time, merges them with local data and saves
     * them. It then emits every stored sync record, not just the fetched ones, and feeds that into
     * message sync, archived refresh and getChatList.
     */
    private void getListConversation(long time) {
        LogUtil.i("getListConversation --> time:" + TimeUtls.sjc_sj2(time));
        SessionApiFactory.getInstance().getListAllConversationNeedSyn(time)
                .flatMap(response -> {
                    List<SynMsgConversationDB> synMsgList = new ArrayList<>();
                    List<BCConversationDB> conversationDBList = new ArrayList<>();
                    List<ChannelBeanDB> channelDBList = new ArrayList<>();
                    List<BCConversation> list;
                    // A null response or empty content becomes an empty list, so the saves below
                    // still run with empty lists and the stored sync records are still emitted.
                    if (response != null && response.getHeads().getContent() != null && response.getHeads().getContent().size() > 0) {
                        list = response.getHeads().getContent();
                    } else {
                        list = new ArrayList<>();
                    }
                    // Maps channel id to decrypted message key for all conversations that carried
                    // a key; it is stored in one call after the loop.
                    Map<String, String> map = new HashMap<>();
                    for (BCConversation s : list) {
                        // Conversations without a channel id are skipped entirely: no key, no
                        // save, no sync record.
                        if (TextUtils.isEmpty(s.getChannelId())) {
                            continue;
                        }
                        if (s.getKey()!=null) {
                            // The key is decrypted with the app's RSA private key and kept both on
                            // the conversation and in the map, so later message decryption can
                            // find it.
                            String secretKey = RSAUtil.decryptByPrivateKey(s.getKey(), AppManager.getRSAPrivateKey());
                            s.setMsgSecretKey(secretKey);
                            map.put(s.getChannelId(),secretKey);
                        }

                        BCConversation temp;
                        if ((temp = LocalRepository.getInstance().getSessionByID(s.getChannelId())) != null) {
                            /**
                             *如果在本地数据库中有的会话，则需要将本地保存的会话中拉取的重要字段进行赋值
                             *此方法有新的字段被添加或更新时需要特别留意
                             */
                            BCConversationDB conversationDB=ObjUtil.convert(s, false);
                            // The server copy has no local state, so the @-unread flag and all
                            // draft fields are copied from the stored conversation; a new locally
                            // kept field must be added here or it is lost on every sync.
                            conversationDB.setHasAitUnRead(temp.isHasAitUnRead() ? 1 : 0);
                            conversationDB.setDraftText(temp.getDraftText());
                            conversationDB.setDraftOrgText(temp.getDraftOrgText());
                            conversationDB.setDraftRelevancyType(temp.getDraftRelevancyType());
                            conversationDB.setDraftRelevancyLocalId(temp.getDraftRelevancyLocalId());
                            // Keeps the later send time. If local has 200 and the server has 150,
                            // 200 is kept; if the server has 250, the server value stays.
                            if (temp.getSendAtLong()>conversationDB.getSendAtLong()) {
                                conversationDB.setSendAt(temp.getSendAt());
                                conversationDB.setSendAtLong(temp.getSendAtLong());
                            }
                            conversationDBList.add(conversationDB);
                            /**
                             * 如果后台拉取的会话中对应的字段 lastUpdateTime 存在的话，就替换原来判断是否需要同步的字段
                             */
                            if(StringUtils.isNotBlank(s.getLastUpdateTime())) {
                                /**
                                 * 如果两次的字符串不一样就回触发字段同步
                                 * 如果字符串一样 则表示后台没有推送相关信息过来
                                 */
                                s.setNeedSyncMsg(!s.getLastUpdateTime().equals(temp.getLastUpdateTime()));
                            }
                        } else {
                            // A conversation not stored locally is saved as the server sent it.
                            conversationDBList.add(ObjUtil.convert(s, false));
                        }

                        // A channel of type 5 gets no sync record. A missing channel is replaced
                        // by a default channel with the conversation's id, type 1 and status 10,
                        // and status 10 keeps it eligible for message sync.
                        if (s.getChannel() != null && s.getChannel().getType() != 5) {
                            synMsgList.add(ObjUtil.convertSynMsg(s));
                        } else if (s.getChannel() == null) {
                            ChannelBean channelBean = new ChannelBean();
                            channelBean.setType(1);
                            channelBean.setStatus(10);

                            channelBean.setId(s.getChannelId());
                            s.setChannel(channelBean);
                            synMsgList.add(ObjUtil.convertSynMsg(s));
                        }

                        // The channel is saved alongside the conversation, and the conversation's
                        // type is copied from the channel type.
                        if (s.getChannel() != null) {
                            channelDBList.add(ObjUtil.convert(s.getChannel()));
                            s.setType(s.getChannel().getType());
                        }else {
                            s.setType(1);
                        }
                    }
                    // All keys collected in this batch are handed over together after the loop.
                    WeTalkCacheUtil.setMsgSecretKey(map);

                    // Save order is sync records, then channels, then conversations; all three
                    // lists come from the same loop.
                    LocalRepository.getInstance().saveSynMsgConversationList(synMsgList);
                    LocalRepository.getInstance().saveChannelList(channelDBList);
                    LocalRepository.getInstance().saveBCConversationList(conversationDBList);

                    // Reads back every pending sync record, including any left from earlier runs,
                    // as the list of conversations whose messages need syncing.
                    return RxSchedulerUtils.createData(LocalRepository.getInstance().getSynMsgConversationDBAll());
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<BCConversation>>() {
                    @Override
                    protected void onSuccess(List<BCConversation> response) {
                        // With the fragment gone nothing follows, including message sync and the
                        // unread refresh.
                        if (view == null) {
                            return;
                        }
                        // Message sync is handed to ThreadUtil and runs apart from the archived
                        // refresh and getChatList that follow.
                        syncMessage(response);
                        //获取归档未读信息
                        updateArchivedItem();

                        //为空时删除掉加载中的动画
                        if (response == null || response.size() == 0) {
                            // With nothing to sync, the receiving state is ended here, and only
                            // while the activity is still alive.
                            if (view != null && view.getActivity()!=null && !view.getActivity().isFinishing()) {
                                view.onMessageReceiveFinish();
                            }
                        }
                        //获取未读信息
                        getChatList();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failed conversation fetch shows a toast; no further sync runs.
                        ToastUtils.show(msg);
                    }
                });
    }


    /**
     * 会话置顶
     *
     * @param channelId
     * @param isTop
     */
    public void setSticky(String channelId, boolean isTop, BCConversation bcConversation) {
        // Reads view.getActivity() directly, so the view must be attached when this is called.
        progressHUD = ProgressHUD.show(view.getActivity());
        SessionApiFactory.getInstance().setSticky(channelId, isTop)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        // The HUD is dismissed before the view check, so it closes even if the
                        // fragment went away during the request.
                        progressHUD.dismiss();
                        if (view != null) {
                            view.setStickySuccess(bcConversation);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Runs ResponseSubscriber's own failure handling first, then closes the
                        // HUD and reports the message to the view.
                        super.onFail(msg);
                        progressHUD.dismiss();
                        if (view != null) {
                            view.setStickyFail(msg);
                        }
                    }
                });
    }

    /**
     * 会话免打扰
     *
     * @param channelId
     */
    public void setMute(String channelId, boolean mute, BCConversation bcConversation) {
        // Same flow as setSticky; the view must be attached when called.
        progressHUD = ProgressHUD.show(view.getActivity());
        SessionApiFactory.getInstance().setMute(channelId, mute)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MuteBean>() {
                    @Override
                    protected void onSuccess(MuteBean map) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.setMuteSuccess(bcConversation);
                            // Muting is followed by an unread-totals event, posted only while the
                            // view is attached.
                            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        if (view != null) {
                            view.setMuteFail(msg);
                        }
                    }
                });
    }

    /**
     * 会话归档
     *
     * @param channelId
     */
    public void archivedMessage(String channelId, boolean archived, BCConversation bcConversation) {
        // The archive API takes a list of channel ids, so the single id is wrapped in a one-item
        // list.
        List<String> list = new ArrayList<>();
        list.add(channelId);
        progressHUD = ProgressHUD.show(view.getActivity());
        SessionApiFactory.getInstance().archivedMessage(list, archived)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        // Success reports the conversation passed in, not the server map.
                        progressHUD.dismiss();
                        if (view != null) {
                            view.archivedSuccess(bcConversation);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failure only closes the HUD; the view is not told.
                        super.onFail(msg);
                        progressHUD.dismiss();

                    }
                });
    }


    /**
     * 删除会话
     *
     * @param channelId
     */
    public void deleteConversation(String channelId, BCConversation bcConversation, boolean deleteRecord) {
        // Deletes the conversation on the server, with or without its record, then cleans up
        // locally inside flatMap before success reaches the view. Cleanup order is messages,
        // online record, chat files, and last the conversation itself. No HUD is shown for this
        // call.
        SessionApiFactory.getInstance().deleteConversation(channelId, deleteRecord).flatMap(new Function<Map, ObservableSource<Map>>() {
            @Override
            public ObservableSource<Map> apply(Map map) throws Exception {
                //本地删除该会话的消息
                LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                //删除本地在线的记录
                LocalRepository.getInstance().deleteOnlineBean(channelId);
                //删除该会话下所有文件
                FileUtil.deleteChatFileByChannelId(channelId);
                LocalRepository.getInstance().deleteChat(channelId);
                return RxSchedulerUtils.createData(map);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                if (view != null) {
                    view.deleteConversationSuccess(bcConversation);
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only 1000404 is handled here: it runs the same local cleanup as a successful
                // delete and then reports success. Other errors go to ResponseSubscriber's own
                // error handling.
                if (e instanceof ServerException) {
                    // The server error's message is JSON and is parsed into a HttpCodeResult to
                    // get the code.
                    HttpCodeResult httpCodeResult = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                    //错误码
                    String code = httpCodeResult.getCode();
                    if (ErrorCode.ERROR_CODE_1000404.equals(code)) {
                        //本地删除该会话的消息
                        LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                        //删除本地在线的记录
                        LocalRepository.getInstance().deleteOnlineBean(channelId);
                        //删除该会话下所有文件
                        FileUtil.deleteChatFileByChannelId(channelId);
                        LocalRepository.getInstance().deleteChat(channelId);
                        // An empty map stands in for the server reply, so the view gets the same
                        // success callback and event as a normal delete.
                        onSuccess(new HashMap());
                        return;
                    }
                }
                super.onError(e);
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
                if (view != null) {
                    view.deleteConversationFail(msg);
                }
            }
        });
    }


    /**
     * 获取某条会话的未读消息
     *
     * @param channelId
     */
    public void getOneConversationFromNet(String channelId) {
        // Fetches one conversation's unread data and, if it has a non-blank channel id and the
        // view is attached, syncs its messages. Failure goes to view.getUnreadMessageFail.
        SessionApiFactory.getInstance().getUnreadMessage(channelId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation response) {
                        if (view != null && response != null && StringUtils.isNotBlank(response.getChannelId())) {
                            response.setUpdatedAtLong(1);
                            syncOneConversationMessage(response);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        if (view != null) {
                            view.getUnreadMessageFail(msg);
                        }
                    }
                });
    }


    /**
     * 拉取某个会话的消息并缓存
     *
     * @param response
     */
    private void syncOneConversationMessage(BCConversation response) {

        // Picks one of two fetch strategies. With a known last-read id other than "0", it requests
        // up to 1000 messages after that id and up to 150 before id+1. For a last-read id of 500
        // that means after 500 and before 501. Without one it fetches the newest 20.
        if (StringUtils.isNotBlank(response.getLastReadChatId()) && !"0".equals(response.getLastReadChatId())) {

            Observable<ChatMessageList> messageListAfter = MessageApiFactory.getInstance().getMessageListAfterId(response.getChannelId(), String.valueOf(response.getLastReadChatId()),  0, 1000);
            Observable<ChatMessageList> messageListBefore = MessageApiFactory.getInstance().getMessageListBeforeId(response.getChannelId(), String.valueOf(StringUtils.parseLong(response.getLastReadChatId()) + 1), 0, 150);
            // zip waits for both requests and merges the pages into one list, the before page
            // first, then the after page.
            Observable.zip(messageListBefore, messageListAfter,
                    new BiFunction<ChatMessageList, ChatMessageList, BCConversation>() {
                        @Override
                        public BCConversation apply(ChatMessageList responses, ChatMessageList responses2) throws Exception {
                            List<MyMessage> list=new ArrayList<>();
                            if (responses != null && responses.getChats() !=null && responses.getChats().getContent() != null) {
                                list.addAll(responses.getChats().getContent());
                            }
                            if (responses2 != null && responses2.getChats() !=null && responses2.getChats().getContent() != null) {
                                list.addAll(responses2.getChats().getContent());
                            }

                            // Messages are decrypted before saving so they are stored in readable
                            // form.
                            if (list != null && list.size() > 0) {
                                for (MyMessage myMessage : list) {
                                    MessageHelper.decryptMsg(myMessage);
                                }
                            }


                            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(response.getChannelId());
                            ChatManger.getInstance().refreshUnReadByChannelId(response.getChannelId());
                            // The second argument is true only for channels of type 2, the same
                            // test the sync passes use for group chats.
                            LocalRepository.getInstance().saveMessageList(list, response.getChannel()!=null && response.getChannel().getType()==2);
                            //把最新消息的时间返回给会话列表
                            if (IdentityRecognitionUtils.isChatRobot(response)) {
                                MyMessageDB db = ChatManger.getInstance().getNewMsgDBByChannelId(response.getChannelId());
                                response.setSendAtLong(db.getCreatedAt());
                                response.setSendAt(String.valueOf(db.getCreatedAt()));
                            }

                            List<BCConversationDB> listRefresh=new ArrayList<>();
                            // A conversation without a channel is stored with type 1.
                            response.setType(response.getChannel() != null ? response.getChannel().getType() : 1);
                            // The conversation is saved after its messages, with type set as
                            // above.
                            listRefresh.add(ObjUtil.convert(response));
                            LocalRepository.getInstance().saveBCConversationList(listRefresh);
                            return response;
                        }
                    })
                    .compose(RxSyncMsgSchedulers.io_main())
                    .subscribe(new ResponseSubscriber<BCConversation>() {
                                   @Override
                                   protected void onSuccess(BCConversation s) {

                                       if (view != null) {
                                           response.setUpdatedAtLong(1);
                                           view.getUnreadMessageSuccess(response);
                                           RxBus.getInstance().post(new AllUnReadNumChangedEvent());

                                       }

                                   }

                                   // On failure the conversation is still saved and reported
                                   // through getUnreadMessageSuccess, with the unread event, so
                                   // the list row updates even without new messages.
                                   @Override
                                   protected void onFail(String msg) {
                                       super.onFail(msg);
                                       //如果未读消息没拉取成功 会话列表还是要刷新数据
                                       if(view!=null) {
                                           List<BCConversationDB> listRefresh=new ArrayList<>();
                                           response.setType(response.getChannel() != null ? response.getChannel().getType() : 1);
                                           listRefresh.add(ObjUtil.convert(response));
                                           LocalRepository.getInstance().saveBCConversationList(listRefresh);
                                           view.getUnreadMessageSuccess(response);
                                           RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                                       }

                                   }
                               }
                    );

        } else {
            //当最新已经阅读到的消息id没有 或者为0 时 ，只拉取最新的20条消息
            MessageApiFactory.getInstance().getMessageList(response.getChannelId(), 0, 20)
                    .flatMap(new Function<ChatMessageList, ObservableSource<BCConversation>>() {
                        @Override
                        public ObservableSource<BCConversation> apply(ChatMessageList responses) throws Exception {
                            List<MyMessage> list=new ArrayList<>();
                            if (responses != null && responses.getChats() !=null && responses.getChats().getContent() != null) {
                                // The server's list object is used directly; when the page is
                                // missing the empty list stays, and nothing is saved for messages.
                                list=responses.getChats().getContent();
                            }
                            if (list != null && list.size() > 0) {
                                for (MyMessage myMessage : list) {
                                    MessageHelper.decryptMsg(myMessage);
                                }
                            }
                            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(response.getChannelId());
                            ChatManger.getInstance().refreshUnReadByChannelId(response.getChannelId());
                            // Same save, unread refresh and robot send-time handling as the zip
                            // branch, on the 20 newest messages.
                            LocalRepository.getInstance().saveMessageList(list, response.getChannel()!=null && response.getChannel().getType()==2);
                            //把最新消息的时间返回给会话列表
                            if (IdentityRecognitionUtils.isChatRobot(response)) {
                                MyMessageDB db = ChatManger.getInstance().getNewMsgDBByChannelId(response.getChannelId());
                                response.setSendAtLong(db.getCreatedAt());
                                response.setSendAt(String.valueOf(db.getCreatedAt()));
                            }

                            List<BCConversationDB> listRefresh=new ArrayList<>();
                            response.setType(response.getChannel() != null ? response.getChannel().getType() : 1);
                            listRefresh.add(ObjUtil.convert(response));
                            LocalRepository.getInstance().saveBCConversationList(listRefresh);
                            return RxSchedulerUtils.createData(response);
                        }
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<BCConversation>() {
                                   @Override
                                   protected void onSuccess(BCConversation s) {
                                       if (view != null) {

                                           // The view gets the captured response object, which the
                                           // flatMap above has already updated and saved.
                                           view.getUnreadMessageSuccess(response);
                                           RxBus.getInstance().post(new AllUnReadNumChangedEvent());

                                       }

                                   }

                                   @Override
                                   protected void onFail(String msg) {
                                       //如果未读消息没拉取成功 会话列表还是要刷新数据
                                       if(view!=null) {
                                           // Same fallback as the zip branch: save the
                                           // conversation and report success. This onFail does not
                                           // call super.onFail.
                                           List<BCConversationDB> listRefresh=new ArrayList<>();
                                           response.setType(response.getChannel() != null ? response.getChannel().getType() : 1);
                                           listRefresh.add(ObjUtil.convert(response));
                                           LocalRepository.getInstance().saveBCConversationList(listRefresh);
                                           view.getUnreadMessageSuccess(response);
                                           RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                                       }

                                   }
                               }
                    );
        }
    }





    /**
     * Resets loopCount so this sync's first pass is allowed to start the loop, then hands the
     * first pass to ThreadUtil.request.
     */
    public void syncMessage(final List<BCConversation> response) {
        loopCount = 0;
        ThreadUtil.request(() -> syncConversationMessage(response));
    }


    /*
     * 同步这些会话的消息
     * last_received_id
     * */
    public void syncConversationMessage(final List<BCConversation> list) {
        // Clears the error count for the coming loop and cancels any running sync pass before
        // building new requests.
        mSyncMsgErrorCount = 0;
        if (mMyssageSub != null) {
            mMyssageSub.dispose();
        }
        List<Observable<ChatMessageList>> allRequests = new ArrayList<>();

        //保存请求对应的channelId,用于日志记录当前接收的频道
        ArrayDeque<String> channelIdList = new ArrayDeque<>();
        for (BCConversation bcConversation : list) {

            // Skips channels of type 5 and any conversation or channel whose status is not 10.
            if ((bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 5)
                    || bcConversation.getStatus() != 10
                    || (bcConversation.getChannel() != null && bcConversation.getChannel().getStatus() != 10)) {
                continue;
            }


            // Logging out ends the whole pass at once, with no requests and no finish callback.
            if (!WeTalkCacheUtil.isLogin()) {
                return;
            }

            // Per-channel checkpoint, the last synced message id; 0 means the channel has never
            // been synced.
            long synMsgId = MMKVHelper.mmkv.getLong("Syn_msgId_" + bcConversation.getChannelId(), 0);
            //没有同步记录时，从最后已读消息往前一段开始同步
              if (synMsgId==0) {
                // Without a checkpoint, sync starts 8000 ids before the last read message when
                // that id exceeds 10000. For example, last read 25000 starts at 17000, while last
                // read 9000 keeps 0.
                long lasrReadChatId = StringUtils.parseLong(bcConversation.getLastReadChatId());
                if (lasrReadChatId>10000) {
                    synMsgId = lasrReadChatId-8000;
                }
                LogUtil.e("syn_--ChannelId:" + bcConversation.getChannelId() + ("synMsgId == 0") );
            }
            LogUtil.e(String.format("syn_--ChannelId:%s---开始同步的消息id：%s，当前频道id%s，当前频道最大消息id%s", bcConversation.getChannelId(), synMsgId, bcConversation.getChannelId(), bcConversation.getChatId()));
            // A separate thread per conversation applies the server's read and received marks and
            // refreshes the unread count, alongside the message requests.
            new Thread(() -> {
                if (!WeTalkCacheUtil.isLogin()) {
                    return;
                }
                LocalRepository.getInstance().setOtherMsgIsReadBeforeByChatId(bcConversation.getChannelId(), bcConversation.getLastReadChatId());
                ChatManger.getInstance().refreshUnReadByChannelId(bcConversation.getChannelId());
                LocalRepository.getInstance().setIsReceivedBeforeByChatId(bcConversation.getChannelId(), bcConversation.getMaxReceivedChatId());
            }).start();

            // When the server's newest id is at or below the checkpoint, such as chatId 500 with
            // checkpoint 500, the channel's sync record is removed and no request is made. Robot
            // conversations are always requested.
            if (bcConversation.getChatId() <= synMsgId && !IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                //如果没有消息需要更新
                LocalRepository.getInstance().deleteSynMsgConversationList(bcConversation.getChannelId());
                continue;
            }

            // Only conversations with a non-negative chatId get a request; each request's channel
            // id is queued in the same order.
            if (bcConversation.getChatId() >= 0) {
                if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                    allRequests.add(MessageApiFactory.getInstance().getNotifyMessageList(bcConversation.getChannelId(), String.valueOf(synMsgId), 0, pageSize, true));
                } else {
                    allRequests.add(MessageApiFactory.getInstance().getMessageListAfterId(bcConversation.getChannelId(), String.valueOf(synMsgId),  0, pageSize));
                }
                channelIdList.add(bcConversation.getChannelId());
            }
        }


        // Nothing to fetch and the view attached: all sync records are cleared, synMsgIng is set
        // true, the delete/edit sync runs and the receiving state ends. With no view the code
        // falls through instead, the empty merge completes at once, and onComplete starts the
        // loop.
        if (allRequests.isEmpty() && view != null && view.getActivity() != null) {
            LogUtil.e("removeSynMsgAll-----不需要同步了");
            LocalRepository.getInstance().deleteAllSynMsgConversationList();
            MMKVHelper.mmkv.putBoolean("synMsgIng",true);
            ChatManger.getInstance().removeSynMsgAll();

            syncDeleteAndEdit(list);
            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            if(view!=null && view.getActivity()!=null && !view.getActivity().isFinishing()) {
                // This runs off the UI thread, so the finish call is posted to it and the activity
                // is checked again there.
                view.getActivity().runOnUiThread(() -> {
                    if (view != null && view.getActivity() != null && !view.getActivity().isFinishing()) {
                        view.onMessageReceiveFinish();
                    }
                });
            }
            return;
        }
        // mergeDelayError runs every channel request and holds back errors until all finish, so
        // one failing channel does not stop the others. A held error replaces onComplete with a
        // single onError at the end.
        Observable.mergeDelayError(allRequests).flatMap(new Function<ChatMessageList, Observable<List<MyMessage>>>() {
            @Override
            public Observable<List<MyMessage>> apply(ChatMessageList responses) throws Exception {
                List<MyMessage> messageList = new ArrayList<>();
                // Any exception while handling one page is caught and logged, and the page still
                // emits an empty list, so the merge goes on.
                try {
                    if (!WeTalkCacheUtil.isLogin()) {
                        return RxSchedulerUtils.createData(messageList);
                    }
                    if (responses != null && responses.getChats() !=null && responses.getChats().getContent() != null) {
                        messageList = responses.getChats().getContent();
                    }

                    if (!messageList.isEmpty()) {
                        //解密消息
                        if (messageList != null && messageList.size() > 0) {
                            for (MyMessage myMessage : messageList) {
                                MessageHelper.decryptMsg(myMessage);
                            }
                        }

                        // A response carries no channel id of its own, so the channel is taken
                        // from the first message and matched against the conversations passed in.
                        String channelId = messageList.get(0).getChannelId();
                        BCConversation bcConversationTemp = null;
                        BCConversation botBcConversation = null;
                        boolean isGroup = false;
                        for (BCConversation bcConversation : list) {

                            if (channelId != null && channelId.equals(bcConversation.getChannelId())) {
                                if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                                    botBcConversation = bcConversation;
                                }
                                bcConversationTemp = bcConversation;
                                isGroup = bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 2;
                                // Messages are saved before read and received marks are applied,
                                // so the marks also cover the new rows.
                                LocalRepository.getInstance().saveMessageList(messageList, isGroup);
                                MyMessage lastMyMessage = messageList.get(messageList.size() - 1);
                                // For channels where SessionHelper.isCollect holds, the last-read
                                // id is moved to the page's last message, so the marks below treat
                                // the whole page as read.
                                if (SessionHelper.isCollect(channelId)) {
                                    bcConversation.setLastReadChatId(lastMyMessage.getId());
                                }
                                try {
                                    LocalRepository.getInstance().setOtherMsgIsReadBeforeByChatId(bcConversation.getChannelId(), bcConversation.getLastReadChatId());
                                    LocalRepository.getInstance().setIsReceivedBeforeByChatId(bcConversation.getChannelId(), bcConversation.getMaxReceivedChatId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //如果系统通知有官方通知的消息就更新收通知弹窗
                                if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                                    // This reverses messageList in place. Every later read of
                                    // messageList in this call, including get(0) and the last
                                    // element, sees the reversed order for robot channels.
                                    Collections.reverse(messageList);
                                    // Posts a notification-dialog event for the first message in
                                    // the reversed order whose text contains "官方通知"; at most one
                                    // event per page.
                                    for (MyMessage myMessage : messageList) {
                                        if (StringUtils.isNotBlank(myMessage.getMessage()) && myMessage.getMessage().contains("官方通知")) {
                                            EventBus.getDefault().post(new TalkNotifyDialogEvent(myMessage.getMsgLocalId()));
                                            break;
                                        }
                                    }
                                }
                                // Only the first conversation with the matching channel id is
                                // handled.
                                break;
                            }
                        }
                        // Only group channels are scanned: the first unread message from sender
                        // type 2 that mentions the user is flagged, and at most one per page.
                        if (isGroup) {
                            //判断是不是@我的
                            for (MyMessage myMessage : messageList) {
                                if (myMessage.getSenderType() != 2) {
                                    continue;
                                }
                                if (!myMessage.isRead() && myMessage.isAitMe()) {
                                    handleAitMessage(myMessage);
                                    break;
                                }
                            }
                        }
                        //当有消息被添加或者撤回等，触发更新未读消息
                        ChatManger.getInstance().refreshOneNewMsgDBByChannelId(channelId);
                        ChatManger.getInstance().refreshUnReadByChannelId(channelId);
                        // Read after the unread refresh, so both values include the page just
                        // saved.
                        MyMessageDB firstMsgDB = ChatManger.getInstance().getFirstSucceedByChannelId(channelId);
                        MyMessageDB newMsgDB = ChatManger.getInstance().getNewMsgDBByChannelId(channelId);

                        // If the robot channel now has a message newer than its listed send time,
                        // the robot entry in ChatManger's list, the conversation in the page's
                        // list and the stored row all take that time.
                        if(newMsgDB!=null && botBcConversation!=null) {
                            if (botBcConversation.getSendAtLong()<newMsgDB.getCreatedAt()) {
                                BCConversation temConversation=null;
                                // If more than one robot conversation is in the list, the last one
                                // found is updated.
                                for(BCConversation bcConversation : ChatManger.getInstance().getConversationList()) {
                                    if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                                        temConversation=bcConversation;
                                    }
                                }
                                if (temConversation!=null) {
                                    temConversation.setSendAtLong(newMsgDB.getCreatedAt());
                                    temConversation.setSendAt(String.valueOf(newMsgDB.getCreatedAt()));
                                    ConversationEvent conversationEvent = new ConversationEvent(null);
                                    conversationEvent.refreshAll = true;
                                    RxBus.getInstance().post(conversationEvent);
                                }

                                botBcConversation.setSendAtLong(newMsgDB.getCreatedAt());
                                botBcConversation.setSendAt(String.valueOf(newMsgDB.getCreatedAt()));
                                BCConversationDB conversationDB=LocalRepository.getInstance().getConversationByID(channelId);
                                if (conversationDB!=null) {
                                    conversationDB.setSendAtLong(newMsgDB.getCreatedAt());
                                    conversationDB.setSendAt(String.valueOf(newMsgDB.getCreatedAt()));
                                    LocalRepository.getInstance().saveBCConversation(conversationDB);
                                }

                            }
                        }


                        // Last element of the page; for robot channels the list was reversed
                        // above, so this is the first message as received.
                        MyMessage currmsgDB =  messageList.get(messageList.size() - 1);
                        //发送同步过来的第一条消息
                        if (firstMsgDB != null && firstMsgDB.getId() < StringUtils.parseLong(currmsgDB.getId())) {
                            ChatManger.getInstance().setFirstSucceedToList2(messageList.get(0));

                        }


                        // The checkpoint only moves forward. With 1200 stored and a page ending at
                        // 1500 it becomes 1500; with 1600 stored it stays. A non-numeric id throws
                        // here and is caught below.
                        long synMsgId = MMKVHelper.mmkv.getLong("Syn_msgId_" + currmsgDB.getChannelId(), 0);
                        if (synMsgId <= StringUtils.parseLong(currmsgDB.getId())) {
                            MMKVHelper.mmkv.putLong("Syn_msgId_" + currmsgDB.getChannelId(), Long.parseLong(currmsgDB.getId()));
                            //并且删除同步记录
                            LogUtil.e("syn_--ChannelId:" + currmsgDB.getChannelId() + "---结束第一次同步的消息id：" + currmsgDB.getId() + "---" + currmsgDB.getMessage());
                            //如果不够一页(pageSize)
                            if (bcConversationTemp != null && messageList.size() < pageSize) {
                                bcConversationTemp.setUnreadMessage(-1000);
                                LocalRepository.getInstance().deleteSynMsgConversationList(currmsgDB.getChannelId());
                            }
                        }

                        //刷新新会话以及会话列表的最后一条消息
                        if (!isGroup) {
                            // Only one-to-one chats report the first succeeded local message to
                            // the server as received.
                            setMsgReceived(ChatManger.getInstance().getFirstSucceedByChannelId(channelId));
                        }

                        // The conversation's send time follows its newest local message, and a
                        // ConversationEvent updates that single row.
                        if(newMsgDB!=null && bcConversationTemp!=null) {
                            long createAt = newMsgDB.getCreatedAt();
                            bcConversationTemp.setSendAtLong(createAt);
                            bcConversationTemp.setSendAt(String.valueOf(createAt));
                            ConversationEvent conversationEvent = new ConversationEvent(bcConversationTemp);
                            RxBus.getInstance().post(conversationEvent);
                        }
                    }


                } catch (Exception e) {
                    // The failure is only logged, with the channel of the page's last message when
                    // the page has any.
                    if (responses != null && responses.getChats() !=null && responses.getChats().getContent() != null) {
                        messageList = responses.getChats().getContent();
                    }
                    if (!messageList.isEmpty()) {
                        MyMessage currmsgDB = messageList.get(messageList.size() - 1);
                        LogUtil.e("syn_--同步消息失败__ChannelId:" + currmsgDB.getChannelId());
                    }

                }
                // The first pass always emits an empty list; subscribers use emissions only to
                // count pages.
                return RxSchedulerUtils.createData(new ArrayList<MyMessage>());
            }
        }).subscribeOn(Schedulers.io()).subscribe(
                new Observer<List<MyMessage>>() {
                    // Log label for the current page; it starts at the first queued id and moves
                    // one id per emitted page.
                    String channelId = channelIdList.poll();

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next pass, the loop or onDestroy can cancel this merge.
                        mMyssageSub = d;
                    }

                    @Override
                    public void onNext(List<MyMessage> myMessages) {
                        LogUtil.d("接收onNext：" + channelId + "----" + channelIdList.size());
                        channelId = channelIdList.poll();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("接收onError：" + channelId + "----" + channelIdList.size() + "----" + e.getMessage());
                        // For a ServerException the failing channel is read from the failed
                        // request's URL, as the comment below says.
                        if (e instanceof ServerException) {
                            HttpCodeResult httpCodeResult = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                            String requestUrl = httpCodeResult.getRequestUrl();
                            // The failing channel is taken from the channelId parameter of the
                            // failed request URL.
                            Map<String, String> params = ParamsUtil.getUrlParams(requestUrl);
                            if (params != null && params.containsKey("channelId")) {
                                String channelId = params.get("channelId");
                                String errorCode = httpCodeResult.getCode();
                                // A missing channel (1000404) removes its local messages, online
                                // record, files and the whole conversation. Any other server error
                                // only drops its sync record.
                                if (ErrorCode.ERROR_CODE_1000404.equals(errorCode)) {//频道不存在
                                    //本地删除该会话的消息
                                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                                    //删除本地在线的记录
                                    LocalRepository.getInstance().deleteOnlineBean(channelId);
                                    //删除该会话下所有文件
                                    FileUtil.deleteChatFileByChannelId(channelId);
                                    LocalRepository.getInstance().deleteChat(channelId);
                                } else {

                                    LocalRepository.getInstance().deleteSynMsgConversationList(channelId);
                                }

                                //给会话列表上去掉小红点
                                for(BCConversation bcConversation : list) {
                                    if (bcConversation.getChannelId().equals(channelId)) {
                                        bcConversation.setUnreadMessage(-1000);
                                    }
                                }
                            }
                        }
                        // The loop starts even after errors, but only from a pass that runs while
                        // loopCount is 0.
                        if (loopCount == 0) {
                            syncConversationMessageLoop(list);
                        }
                        if(view!=null && view.getActivity()!=null && !view.getActivity().isFinishing()) {
                            view.getActivity().runOnUiThread(() -> {
                                if (view != null && view.getActivity() != null && !view.getActivity().isFinishing()) {
                                    view.onMessageReceiveFinish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("接收onComplete：" + channelId);
                        // A successful first pass hands the same conversation list to the loop,
                        // which skips channels already marked -1000.
                        if (loopCount == 0) {
                            syncConversationMessageLoop(list);
                        }
                        if(view!=null && view.getActivity()!=null && !view.getActivity().isFinishing()) {
                            view.getActivity().runOnUiThread(() -> {
                                if (view != null && view.getActivity() != null && !view.getActivity().isFinishing()) {
                                    view.onMessageReceiveFinish();
                                }
                            });
                        }
                    }
                }
        );

    }

    /**
     * Sets the stored conversation's @-unread flag to 1 and saves it, whatever the message status;
     * only statuses 10 and 1 also post an event that updates that channel's row.
     */
    private void handleAitMessage(MyMessage myMessage) {
        BCConversationDB bcConversationDB = LocalRepository.getInstance().getConversationByID(myMessage.getChannelId());
        bcConversationDB.setHasAitUnRead(1);
        LocalRepository.getInstance().saveBCConversation(bcConversationDB);
        // 收到@我的消息，状态为10-未读 或者 1-撤回 时刷新未读信息
        if (myMessage.getStatus() == 10 || myMessage.getStatus() == 1) {
            ConversationEvent conversationEvent = new ConversationEvent(null);
            conversationEvent.channelId = myMessage.getChannelId();
            conversationEvent.isHasAitUnRead = true;
            RxBus.getInstance().post(conversationEvent);
        }
    }

    /*
     * 同步这些会话的消息
     * last_received_id
     * */
    public void syncConversationMessageLoop(List<BCConversation> list) {
        // A null or empty list ends syncing: all sync records are removed and synMsgIng is set
        // true.
        if (list == null || list.size() == 0) {
            ChatManger.getInstance().removeSynMsgAll();
            LogUtil.e("removeSynMsgAll-----超过50次了不需要同步了");
            MMKVHelper.mmkv.putBoolean("synMsgIng",list==null || list.size() == 0);
            LocalRepository.getInstance().deleteAllSynMsgConversationList();
            return;
        }
        // Round cap. Reached with a non-empty list, so synMsgIng is written as false here, and all
        // sync records are still deleted.
        if (loopCount > 50) {
            ChatManger.getInstance().removeSynMsgAll();
            LogUtil.e("removeSynMsgAll-----超过50次了不需要同步了");
            MMKVHelper.mmkv.putBoolean("synMsgIng",list==null || list.size() == 0);
            LocalRepository.getInstance().deleteAllSynMsgConversationList();

            return;
        }
        // Counted before the requests are built, so a round that bails out early still counts.
        loopCount++;
        if (mMyssageSub != null) {
            mMyssageSub.dispose();
        }
        List<Observable<ChatMessageList>> allRequests = new ArrayList<>();
        //本轮需要同步的会话，用于下一轮循环
        List<BCConversation> listTemp = new ArrayList();

        //保存请求对应的channelId,用于日志记录当前接收的频道
        ArrayDeque<String> channelIdList = new ArrayDeque<>();
        for (BCConversation bcConversation : list) {
            //未读数为-1000表示该会话已经同步完，不再继续同步
            if (bcConversation.getUnreadMessage() == -1000
                    || (bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 5)) {
                continue;
            }
            long synMsgId = MMKVHelper.mmkv.getLong("Syn_msgId_" + bcConversation.getChannelId(), 0);
            // A channel without a checkpoint is not continued by the loop; its sync record is
            // dropped.
            if (synMsgId==0) {
                LocalRepository.getInstance().deleteSynMsgConversationList(bcConversation.getChannelId());
                continue;
            }
            if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                //如果是系统通知，就不需要同步了
                LocalRepository.getInstance().deleteSynMsgConversationList(bcConversation.getChannelId());
                continue;
            }

            // A channel caught up to its checkpoint leaves the loop and loses its sync record.
            if (bcConversation.getChatId() <= synMsgId && !IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                //如果没有消息需要更新
                LocalRepository.getInstance().deleteSynMsgConversationList(bcConversation.getChannelId());
                continue;
            }

            if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                allRequests.add(MessageApiFactory.getInstance().getNotifyMessageList(bcConversation.getChannelId(), String.valueOf(synMsgId),  0,  pageSize,true));
            } else {
                allRequests.add(MessageApiFactory.getInstance().getMessageListAfterId(bcConversation.getChannelId(), String.valueOf(synMsgId), 0,pageSize));
            }

            channelIdList.add(bcConversation.getChannelId());
            listTemp.add(bcConversation);
        }


        // Logging out during a round stops the loop without cleanup or events.
        if (!WeTalkCacheUtil.isLogin()) {
            return;
        }
        // Stops when nothing is left to fetch or more than 3 rounds have failed. synMsgIng is set
        // true only in the first case, while records are cleared, the delete/edit sync runs and
        // the list is refreshed in both.
        if (allRequests.isEmpty() || mSyncMsgErrorCount > 3) {
            if (allRequests.isEmpty()) {
                LogUtil.e("removeSynMsgAll-----不需要同步了");
                MMKVHelper.mmkv.putBoolean("synMsgIng", true);
            }

            if (mSyncMsgErrorCount > 3) {
                LogUtil.e("错误3次---removeSynMsgAll-----不需要同步了");
            }
            LocalRepository.getInstance().deleteAllSynMsgConversationList();
            ChatManger.getInstance().removeSynMsgAll();

            // The delete/edit sync gets this round's incoming list, not listTemp.
            syncDeleteAndEdit(list);
            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            ConversationEvent conversationEvent = new ConversationEvent(null);
            conversationEvent.refreshAll = true;
            RxBus.getInstance().post(conversationEvent);
            return;
        }

        // Each round starts by refreshing unread totals and the whole list, so results of the
        // previous round show before new pages arrive.
        RxBus.getInstance().post(new AllUnReadNumChangedEvent());
        ConversationEvent conversationEvent = new ConversationEvent(null);
        conversationEvent.refreshAll = true;
        RxBus.getInstance().post(conversationEvent);

        // Unlike the first pass there is no try/catch here: an exception in this function errors
        // the whole merge, which drops the round's remaining pages and goes to onError.
        Observable.mergeDelayError(allRequests).flatMap(new Function<ChatMessageList, Observable<List<MyMessage>>>() {
            @Override
            public Observable<List<MyMessage>> apply(ChatMessageList responses) throws Exception {
                List<MyMessage> messageList = new ArrayList<>();
                if (!WeTalkCacheUtil.isLogin()) {
                    return RxSchedulerUtils.createData(messageList);
                }
                if (responses != null && responses.getChats() !=null && responses.getChats().getContent() != null) {
                    messageList = responses.getChats().getContent();
                }
                if (!messageList.isEmpty()) {
                    //解密消息
                    if (messageList != null && messageList.size() > 0) {
                        for (MyMessage myMessage : messageList) {
                            MessageHelper.decryptMsg(myMessage);

                        }
                    }

                    // Pages are matched against listTemp, the channels requested this round.
                    String channelId = messageList.get(0).getChannelId();
                    boolean isGroup = false;
                    for (BCConversation bcConversation : listTemp) {

                        if (channelId != null && channelId.equals(bcConversation.getChannelId())) {
                            isGroup = bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 2;
                            LocalRepository.getInstance().saveMessageList(messageList, isGroup);
                            LocalRepository.getInstance().setOtherMsgIsReadBeforeByChatId(bcConversation.getChannelId(), bcConversation.getLastReadChatId());
                            LocalRepository.getInstance().setIsReceivedBeforeByChatId(bcConversation.getChannelId(), bcConversation.getMaxReceivedChatId());
                            //如果不够一页(pageSize)，就说明同步完了，标记为-1000后不再继续获取
                            if (messageList.size() < pageSize) {
                                bcConversation.setUnreadMessage(-1000);
                                //系统通知不删除同步记录
                                if (!IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                                    LocalRepository.getInstance().deleteSynMsgConversationList(bcConversation.getChannelId());
                                }
                            }

                            break;
                        }
                    }

                    //当有消息被添加或者撤回等，触发更新未读消息
                    ChatManger.getInstance().refreshOneNewMsgDBByChannelId(channelId);
                    ChatManger.getInstance().refreshUnReadByChannelId(channelId);
                    MyMessageDB firstMsgDB = ChatManger.getInstance().getFirstSucceedByChannelId(channelId);

                    // Here the page's last message is recorded, where the first pass passes the
                    // page's first message.
                    MyMessage currmsgDB = messageList.get(messageList.size() - 1);
                    if (firstMsgDB != null && firstMsgDB.getId() < StringUtils.parseLong(currmsgDB.getId())) {
                        ChatManger.getInstance().setFirstSucceedToList2(currmsgDB);
                    }


                    // Written without the forward-only check of the first pass: with 1500 stored
                    // and a page ending at 1400, the checkpoint becomes 1400.
                    MMKVHelper.mmkv.putLong("Syn_msgId_" + currmsgDB.getChannelId(), Long.parseLong(currmsgDB.getId()));
                    LogUtil.e("syn_--ChannelId:" + currmsgDB.getChannelId() + "---结束循环同步的消息id：" + currmsgDB.getId());
                    if (!isGroup) {
                        setMsgReceived(ChatManger.getInstance().getFirstSucceedByChannelId(channelId));
                    }


                } else {
                    //处理服务器返回空数据的错误情况，导致一直递归
                    for (BCConversation bcConversation : listTemp) {
                        if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                            bcConversation.setUnreadMessage(-1000);
                            break;
                        }
                    }
                }
                return RxSchedulerUtils.createData(messageList);
            }
        }).subscribeOn(Schedulers.io()).subscribe(
                new Observer<List<MyMessage>>() {
                    // Log label only; it moves one queued id per page emitted.
                    String channelId = channelIdList.poll();

                    @Override
                    public void onSubscribe(Disposable d) {
                        mMyssageSub = d;
                    }

                    @Override
                    public void onNext(List<MyMessage> myMessages) {
                        LogUtil.e("syncConversationMessageLoop接收onNext：" + channelId + "----" + channelIdList.size());
                        channelId = channelIdList.poll();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An errored merge never reaches onComplete, so the failure is counted and
                        // the next round starts here. The count is checked by that call of
                        // syncConversationMessageLoop and is reset only in
                        // syncConversationMessage.
                        mSyncMsgErrorCount++;
                        syncConversationMessageLoop(listTemp);
                    }

                    @Override
                    public void onComplete() {
                        // The next round gets only this round's channels; it ends once all are
                        // marked -1000, caught up, or the round cap is hit.
                        syncConversationMessageLoop(listTemp);

                    }
                }
        );

    }

    /**
     * 同步删除状态的消息
     */
    private void syncDeleteAndEdit(List<BCConversation> response) {
            // Runs the delete sync and then the recall-and-edit sync; each one cancels only its
            // own previous run.
            syncReDeleteMessage(response);
            syncReCallAndEditMessage(response);
    }

    /**
     * Queues a request only for robot conversations that have a first succeeded local message,
     * starting from that message's id. A non-robot conversation with needSyncMsg adds its channel
     * id to the deque but no request.
     */
    public void syncReDeleteMessage(List<BCConversation> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        //取消之前的同步
        if (mMyssageSub3 != null) {
            mMyssageSub3.dispose();
        }
        List<Observable<ResponseResult>> allRequests = new ArrayList<>();
        ArrayDeque<String> channelIdList = new ArrayDeque<>();
        for (BCConversation bcConversation : list) {
            if (bcConversation.isNeedSyncMsg() || IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                MyMessageDB firstMsgDB = ChatManger.getInstance().getFirstSucceedByChannelId(bcConversation.getChannelId());
                if (firstMsgDB != null) {
                    if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
                        allRequests.add(MessageApiFactory.getInstance().syncRecallNotifyList(firstMsgDB.getId()));
                    }
                    channelIdList.add(bcConversation.getChannelId());
                }

            }

        }
        // With no robot requests nothing is subscribed, and mMyssageSub3 keeps the disposable of
        // the previous run.
        if (allRequests.size() == 0) {
            return;
        }
        // Responses are delivered on the main thread and not read here; each event only advances
        // the channel id deque.
        Observable.mergeDelayError(allRequests).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseResult>() {
            String channelId = channelIdList.poll();

            @Override
            public void onSubscribe(Disposable d) {
                mMyssageSub3 = d;
            }

            @Override
            public void onNext(ResponseResult s) {
                channelId = channelIdList.poll();
            }

            @Override
            public void onError(Throwable e) {
                channelId = channelIdList.poll();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * One request per conversation with a first succeeded local message, asking for recalls and
     * edits from that message's id; conversations without such a message are skipped.
     */
    public void syncReCallAndEditMessage(List<BCConversation> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        //取消之前的同步
        if (mMyssageSub2 != null) {
            mMyssageSub2.dispose();
        }
        List<Observable<ResponseResult>> allRequests = new ArrayList<>();
        ArrayDeque<String> channelIdList = new ArrayDeque<>();
        for (BCConversation bcConversation : list) {
            MyMessageDB firstMsgDB = ChatManger.getInstance().getFirstSucceedByChannelId(bcConversation.getChannelId());
            if (firstMsgDB != null) {
                allRequests.add(MessageApiFactory.getInstance().syncRecallAndEditMessage(bcConversation.getChannelId(), firstMsgDB.getId()));
                channelIdList.add(bcConversation.getChannelId());
            }
        }
        if (allRequests.size() == 0) {
            return;
        }
        // Results and errors only advance the deque; mMyssageSub2 holds this run so the next run
        // can cancel it.
        Observable.mergeDelayError(allRequests).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseResult>() {
            String channelId = channelIdList.poll();

            @Override
            public void onSubscribe(Disposable d) {
                mMyssageSub2 = d;
            }

            @Override
            public void onNext(ResponseResult s) {
                channelId = channelIdList.poll();
            }

            @Override
            public void onError(Throwable e) {
                channelId = channelIdList.poll();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the three sync subscriptions held outside
        // addDisposable are disposed.
        super.onDestroy();
        if (mMyssageSub != null) {
            mMyssageSub.dispose();
        }

        if (mMyssageSub2 != null) {
            mMyssageSub2.dispose();
        }
        if (mMyssageSub3 != null) {
            mMyssageSub3.dispose();
        }
    }



    /**
     * PC在线
     * 是否通知手机端
     */
    public void processPcOnline() {

        // Reads the PC-online status and copies phoneMute into the cached user info, if one is
        // cached. PcOnlineEvent is posted either way. Failures are ignored.
        UserApiFactory
                .getInstance()
                .pcOfflineStatus()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<PCOnlineStatusResponse>() {
                    @Override
                    protected void onSuccess(PCOnlineStatusResponse response) {
                        //设置PC在线免打扰
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        if (userInfo != null) {
                            userInfo.setPhoneMute(response.phoneMute);
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                        }

                        RxBus.getInstance().post(new PcOnlineEvent(response));
                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });


    }





    /**
     * Ignores a null message or an id of 0 or less. Both onError and onFail are empty, so a failed
     * receipt is dropped without a message.
     */
    public void setMsgReceived(MyMessageDB msg) {
        if (msg==null || msg.getId()<=0) {
            return;
        }
        MessageApiFactory.getInstance()
                .setMsgReceived(String.valueOf(msg.getId()))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map o) {
                        LogUtil.d("setMsgReceived:"+msg.getId());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });
    }


}
