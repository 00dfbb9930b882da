/*
 * Acts as the app's local store over one greenDAO DaoSession. Save methods convert network beans
 * with ObjUtil and write them with insertOrReplaceInTx, query methods build QueryBuilder
 * conditions or raw SQL over the same session, and delete methods remove rows by key or by
 * condition. Some writes are handed to other repositories instead: type-2 channels to
 * GroupRepository, conversations to SessionRepository, users to UserRepository and group members
 * to GroupMemberRepository. Online state and red-packet state also pass through in-memory caches.
 * Many message reads share one visibility rule: Destruct is 0, or MsgReadTime is still later than
 * NetTimeUtil's current time.
 */
package rendatro.cn.model.repository;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheUserData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.MessageFilter;
import com.belvelor.imui.messages.bean.GiftBean;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChannelBeanLocalExtra;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.cache.contact.UserOnlineCache;
import rendatro.cn.model.cache.group.RedStatusCache;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.channel.ChannelBeanLocalExtraDB;
import rendatro.cn.model.dbmodel.channel.LocalExtendChannelDB;
import rendatro.cn.model.dbmodel.channel.SokectDeleteConversationDB;
import rendatro.cn.model.dbmodel.collect.CollectItemDB;
import rendatro.cn.model.dbmodel.collect.CollectionDetailBeanDB;
import rendatro.cn.model.dbmodel.emoji.EmojiPackageBeanDB;
import rendatro.cn.model.dbmodel.emoji.ShopEmojiDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.GiftStatusDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.message.SynMsgConversationDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.dbmodel.shortchain.UrlExtentDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.gen.BCConversationDBDao;
import rendatro.cn.model.gen.ChannelBeanDBDao;
import rendatro.cn.model.gen.CollectItemDBDao;
import rendatro.cn.model.gen.CollectionDetailBeanDBDao;
import rendatro.cn.model.gen.ContactDBBeanDao;
import rendatro.cn.model.gen.DaoSession;
import rendatro.cn.model.gen.EmojiPackageBeanDBDao;
import rendatro.cn.model.gen.GiftStatusDBDao;
import rendatro.cn.model.gen.MUserInfoDBDao;
import rendatro.cn.model.gen.MyMessageDBDao;
import rendatro.cn.model.gen.ParticipantChannelDBDao;
import rendatro.cn.model.gen.RobotBeanDBDao;
import rendatro.cn.model.gen.ShopEmojiDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class LocalRepository implements DBRepository {

    private static final String TAG = "LocalRepository";

    /**
     * The single shared instance. It is written only inside blocks that lock
     * LocalRepository.class, in getInstance and destroy. It is volatile so the unlocked first
     * check in getInstance sees a fully built object and never a partly constructed one.
     */
    private static volatile LocalRepository sInstance;
    /**
     * Every DAO call in this class goes through this session. It is set once in the constructor. A
     * caller that still holds an old LocalRepository after destroy keeps using the session it was
     * built with, and only a new getInstance call picks up a fresh one.
     */
    private DaoSession mSession;

    /**
     * Private, so instances come only from getInstance. The session is taken from the DaoDbHelper
     * singleton for the given context, so it is shared with other users of that helper.
     */
    private LocalRepository(Context context) {
        mSession = DaoDbHelper.getInstance(context).getSession();
    }

    /**
     * Double-checked lazy creation. The outer null test skips the lock once the instance exists.
     * The inner test, made under the class lock, stops two threads that both saw null from
     * building two repositories. The application context from AppUtils is used, so the instance
     * never holds an activity.
     */
    public static LocalRepository getInstance() {
        if (sInstance == null) {
            synchronized (LocalRepository.class) {
                if (sInstance == null) {
                    sInstance = new LocalRepository(AppUtils.getApplication());
                }
            }
        }
        return sInstance;
    }

    /**
     * Static synchronized, so it holds the same class lock as the inner block of getInstance. A
     * concurrent getInstance therefore cannot build an instance between the helper's destroy call
     * and the reset to null. The next getInstance call then builds a repository with a new
     * session.
     */
    public static synchronized void destroy() {
        DaoDbHelper.getInstance(AppUtils.getApplication()).destroy();
        sInstance = null;
    }

    //=================================插入更新的代码 start====================================
    public void saveLocalExtendChannelDB(LocalExtendChannelDB localExtendChannelDB) {
        // Insert-or-replace keyed by the channel id, the key getLocalExtendChannelDB loads by.
        // Saving the same channel again overwrites the earlier row rather than adding a second
        // one.
        mSession.getLocalExtendChannelDBDao().insertOrReplaceInTx(
                localExtendChannelDB);

    }

    /**
     * Merges rather than syncs. Rows whose keys appear in the list are inserted or replaced, and
     * entries already stored but missing from the list stay in the table. Use deleteAllBlackList
     * first when the whole list must match the input.
     */
    public void saveBlackList(List<BlackListEntityDB> blackListEntityDBS) {
        mSession.getBlackListEntityDBDao().insertOrReplaceInTx(
                blackListEntityDBS);
    }

    /**
     * For each item with a non-blank collect-detail JSON string, the JSON is parsed into a detail
     * list, saved through saveCollectionDetailList under the item's id, and attached to the bean
     * before ObjUtil converts it. A null input list writes an empty batch. An item with blank
     * detail text is converted with whatever details it already had.
     */
    public void saveCollectionList(List<CollectItemBean> collectItemBeanList) {
        List<CollectItemDB> dbList = new ArrayList<>();
        List<CollectionDetailBean> collectionDetailBeanList;
        if (collectItemBeanList != null) {
            for (CollectItemBean bean : collectItemBeanList) {
                if (StringUtils.isNotBlank(bean.getCollectDetail())) {
                    // The anonymous TypeToken subclass carries the full generic type
                    // List<CollectionDetailBean>, so each element is built as a
                    // CollectionDetailBean and not as a plain map. A null parse result skips the
                    // detail save below.
                    collectionDetailBeanList = JSONUtil.toBean(bean.getCollectDetail(), new TypeToken<List<CollectionDetailBean>>() {
                    }.getType());
                    if (collectionDetailBeanList != null) {
                        saveCollectionDetailList(collectionDetailBeanList, bean.getId());
                    }
                    // Runs even when parsing returned null, so the bean's details are then set to
                    // null before conversion.
                    bean.setCollectDetails(collectionDetailBeanList);
                }
                // Conversion happens after setCollectDetails, so whatever ObjUtil copies from the
                // bean includes the freshly parsed details.
                dbList.add(ObjUtil.convert(bean));
            }
        }
        mSession.getCollectItemDBDao().insertOrReplaceInTx(
                dbList);
    }

    /**
     * Stamps each detail with collectionId, the link that deleteCollection and
     * getCollectDetailListByKey use to find it again, and gathers the users to save. An unknown
     * user is converted whole. A known user only has its contact and channel-list JSON refreshed,
     * and is re-saved only when at least one of those parts was present. list must not be null,
     * because it is iterated directly.
     */
    public void saveCollectionDetailList(List<CollectionDetailBean> list, String collectionId) {
        List<CollectionDetailBeanDB> dbList = new ArrayList<>();
        List<MUserInfoDB> userInfoDBList = new ArrayList<>();
        MUserInfoDB mUserInfoDB;
        MUserInfo mUserInfo;
        for (CollectionDetailBean bean : list) {
            // Must run before ObjUtil.convert so that the database row carries the parent
            // collection id.
            bean.setCollectionId(collectionId);
            CollectionDetailBeanDB db = ObjUtil.convert(bean);
            mUserInfo = bean.getUser();
            if (mUserInfo != null) {
                // The lookup uses the detail's getUserId rather than the id inside mUserInfo, so
                // both are expected to name the same user.
                mUserInfoDB = getMUserInfoDBFormDB(bean.getUserId());
                if (mUserInfoDB != null) {
                    // Only the parts that are non-null overwrite the stored JSON. A stored user
                    // whose incoming copy has neither part is left out of the save, so its row
                    // stays as it was.
                    if (mUserInfo.getChatContactDto() != null) {
                        mUserInfoDB.setChatContactDto(JSONUtil.toJson(mUserInfo.getChatContactDto()));
                    }
                    if (mUserInfo.getChatChannelDtoList() != null) {
                        mUserInfoDB.setChatChannelDtoList(JSONUtil.toJson(mUserInfo.getChatChannelDtoList()));
                    }
                    if (mUserInfo.getChatChannelDtoList() != null || mUserInfo.getChatContactDto() != null) {
                        userInfoDBList.add(mUserInfoDB);
                    }
                } else {
                    // The user is not in the table yet, so the full user object from the detail is
                    // converted and queued for saving.
                    userInfoDBList.add(ObjUtil.convert(bean.getUser()));
                }
            }
            dbList.add(db);
        }
        // Users are written through UserRepository before the detail rows are inserted. An empty
        // user list is still passed on.
        saveMUserInfoDBList(userInfoDBList);
        mSession.getCollectionDetailBeanDBDao().insertOrReplaceInTx(dbList);
    }


    /**
     * Writes the in-memory UserOnlineCache first and the table second. getOnlineBeanByUserId reads
     * only the cache, while getOnlineBeanAll reads only the table, so both writes are needed to
     * keep the two readers in step.
     */
    public void saveOneOnlineBean(OnlineBean onlineBean) {
        UserOnlineCache.getInstance().save(onlineBean);
        mSession.getOnlineBeanDBDao().insertOrReplaceInTx(ObjUtil.convert(onlineBean));
    }

    /**
     * Same order as saveOneOnlineBean: the whole list goes to the cache in one call, then each
     * bean is converted and the batch is written in one transaction. onlineBeanList must not be
     * null.
     */
    public void saveOnlineBeanList(List<OnlineBean> onlineBeanList) {
        UserOnlineCache.getInstance().save(onlineBeanList);
        ArrayList<OnlineBeanDB> arrayList = new ArrayList<>();
        OnlineBeanDB onlineBeanDB;
        for (OnlineBean item : onlineBeanList) {
            onlineBeanDB = ObjUtil.convert(item);
            arrayList.add(onlineBeanDB);
        }
        mSession.getOnlineBeanDBDao().insertOrReplaceInTx(arrayList);
    }

    /**
     * Splits the channels by type with getTypeMap. Type 2 groups go to GroupRepository, and every
     * other type is written straight to the channel table. The login check runs before each type
     * group, so a logout part-way through stops the later groups while groups already written
     * remain stored.
     */
    public void saveChannelList(List<ChannelBeanDB> channelBeanDBS) {
        for (Map.Entry<Integer, List<ChannelBeanDB>> item : getTypeMap(channelBeanDBS).entrySet()) {
            if (!WeTalkCacheUtil.isLogin()) {
                return;
            }
            int type = item.getKey();
            List<ChannelBeanDB> value = item.getValue();
            if (type == 2) {
                GroupRepository.getInstance().saveOrUpdate(value);
            } else {
                mSession.getChannelBeanDBDao().insertOrReplaceInTx(
                        value);
            }
        }
    }

    /**
     * Buckets channels by getType and keeps input order inside each bucket. The map is a HashMap,
     * so the order in which buckets are visited is not defined. Example: channels with types 2, 5,
     * 2 give {2: [first, third], 5: [second]}.
     */
    private Map<Integer, List<ChannelBeanDB>> getTypeMap(List<ChannelBeanDB> channelBeanDBS) {
        Map<Integer, List<ChannelBeanDB>> map = new HashMap<>();
        for (ChannelBeanDB db : channelBeanDBS) {
            int type = db.getType();
            List<ChannelBeanDB> items = map.get(type);
            if (null == items) {
                items = new ArrayList<>();
                map.put(type, items);
            }
            items.add(db);
        }
        return map;
    }

    /**
     * Same split as saveChannelList for a single channel: type 2 goes to GroupRepository as a
     * one-element list, and anything else is written to the channel table. Unlike saveChannelList,
     * there is no login check.
     */
    public void saveChannel(ChannelBeanDB channelBeanDB) {
        if (channelBeanDB.getType() == 2) {
            GroupRepository.getInstance().saveOrUpdate(Collections.singletonList(channelBeanDB));
        } else {
            mSession.getChannelBeanDBDao().insertOrReplaceInTx(
                    channelBeanDB);
        }
    }

    /**
     * Converts the bean with ChannelBeanLocalExtra.toChannelBeanLocalExtraDB and hands it to the
     * database overload below.
     */
    public void saveChannelBeanLocalExtra(ChannelBeanLocalExtra channelBeanDBS) {
        saveChannelBeanLocalExtra(ChannelBeanLocalExtra.toChannelBeanLocalExtraDB(channelBeanDBS));
    }

    /**
     * Insert-or-replace keyed by the channel id, the key getChannelBeanLocalExtra loads by.
     */
    public void saveChannelBeanLocalExtra(ChannelBeanLocalExtraDB channelBeanDB) {
        mSession.getChannelBeanLocalExtraDBDao().insertOrReplaceInTx(
                channelBeanDB);
    }

    /**
     * Conversation rows are not written through this class's session. SessionRepository owns the
     * conversation write.
     */
    public void saveBCConversationList(List<BCConversationDB> bcConversationDBS) {
        SessionRepository.getInstance().saveOrUpdate(bcConversationDBS);
    }

    /**
     * Insert-or-replace. deleteSynMsgConversationList removes rows by channel id, so a second save
     * for the same channel overwrites the first.
     */
    public void saveSynMsgConversationList(List<SynMsgConversationDB> synMsgConversationDBS) {
        mSession.getSynMsgConversationDBDao().insertOrReplaceInTx(
                synMsgConversationDBS);
    }

    /**
     * A blank userId is filled with the current person id before the save. List queries such as
     * getChatList, getChatArchNotList and getBCExcludeBLAndArch filter on UserId equal to that id
     * and would not return the row otherwise.
     */
    public void saveBCConversation(BCConversationDB bcConversationDB) {
        if (StringUtils.isBlank(bcConversationDB.getUserId())) {
            bcConversationDB.setUserId(WeTalkCacheUtil.readPersonID());
        }
        SessionRepository.getInstance().saveOrUpdate(Collections.singletonList(bcConversationDB));

    }

    /**
     * Posts the event carrying the conversation bean before anything is written, so listeners can
     * update from the bean itself while the save follows. The bean is converted with
     * ObjUtil.convert(bean, false), then saved through saveBCConversation, which fills in a blank
     * userId.
     */
    public void saveBCConversationAndUpdateUI(BCConversation bcConversation) {
        ConversationEvent event = new ConversationEvent(bcConversation);
        RxBus.getInstance().post(event);
        BCConversationDB bcConversationDB = ObjUtil.convert(bcConversation, false);
        saveBCConversation(bcConversationDB);
    }

    /**
     * Reverses the order used by saveBCConversationAndUpdateUI. It saves first, then posts an
     * event with no bean and refreshOneByChannelId set. A listener that reloads that one channel
     * from storage therefore finds the new row already written.
     */
    public void saveBCConversationAndUpdateUI2(BCConversation bcConversation) {
        BCConversationDB bcConversationDB = ObjUtil.convert(bcConversation);
        saveBCConversation(bcConversationDB);
        ConversationEvent event = new ConversationEvent(null);
        event.refreshOneByChannelId = bcConversation.getChannelId();
        RxBus.getInstance().post(event);
    }

    /**
     * Each row goes through saveOneMessageDB on its own. Its skip rules and destruct-time fill
     * apply per message, and every message is a separate insert transaction rather than one batch.
     */
    public void saveMessageDBList(List<MyMessageDB> myMessageDBS) {
        for (MyMessageDB myMessageDB : myMessageDBS) {
            saveOneMessageDB(myMessageDB);
        }
    }

    /**
     * Batch path for messages from the server. It fills destruct read times when destruct is true,
     * records red-packet status, drops messages that IsNoHandle rejects or that are more than a
     * week old, applies local receipt marks, and collects senders not yet stored. If the user is
     * no longer logged in after the loop, nothing is written. Otherwise messages, new users and
     * gift statuses are saved in that order.
     */
    public void saveMessageList(List<MyMessage> myMessageList, boolean destruct) {
        LogUtil.i("message --> saveMessageList");
        List<MyMessageDB> list = new ArrayList<>();
        List<MUserInfoDB> userInfoDBList = new ArrayList<>();
        List<GiftStatusDB> giftList = new ArrayList<>();

        // Read once before the loop so every red-packet comparison in this batch uses the same
        // person id.
        String personId = WeTalkCacheUtil.readPersonID();

        for (MyMessage myMessageBean : myMessageList) {
            // Runs only when the caller passed destruct true, the message is a destruct one and
            // has a creation date. A read time of 0 or above 4611686018427387903 is replaced with
            // creation time plus destruct seconds times 1000. Example: created at 1,000,000 ms
            // with 30 destruct seconds gives a read time of 1,030,000.
            if (destruct && myMessageBean.isDestruct() && myMessageBean.getCreatedAt() != null && (myMessageBean.getMsgReadTime() == 0 || myMessageBean.getMsgReadTime() > 4611686018427387903L)) {
                myMessageBean.setMsgReadTime(myMessageBean.getCreatedAt().getTime() + myMessageBean.getDestructSeconds() * 1000);
            }
            //红包保存状态
            if (myMessageBean.getType() == ChatType.RED_CHAT_EVENT.getValue()) {
                // Red-packet event messages record their status before the IsNoHandle and age
                // checks below. The gift status is therefore saved even for a message that is
                // skipped afterwards.
                GiftBean giftBean = JSONUtil.toBean(myMessageBean.getMessage(), GiftBean.class);
                GiftStatusDB giftStatusDB = new GiftStatusDB();
                giftStatusDB.setRedPacket(giftBean.getRedPacket());
                // A packet aimed at the current user keeps its incoming isActive value. For anyone
                // else, only NOT_EXCLUSIVE is kept as is, and every other state is stored as
                // NOT_RECEIVED.
                if (giftBean.getTargetUserId().equals(personId)) {
                    giftStatusDB.setIsActive(giftBean.getIsActive());
                } else {
                    if (giftBean.getIsActive() == RedStatus.NOT_EXCLUSIVE.value()) {
                        giftStatusDB.setIsActive(giftBean.getIsActive());
                    } else {
                        giftStatusDB.setIsActive(RedStatus.NOT_RECEIVED.value());
                    }
                }
                giftList.add(giftStatusDB);
            }
            // IsNoHandle, called with true, decides which messages to skip. A skipped message is
            // neither stored nor has its sender saved.
            if (ChatManger.getInstance().IsNoHandle(myMessageBean, true)) {
                continue;
            }
            // 只保存一周内的消息
            if (myMessageBean.getCreatedAtLong() < NetTimeUtil.currentTimeMillis() - 7 * 24 * 3600 * 1000) {
                continue;
            }
            MyMessageDB db = ObjUtil.convert(myMessageBean);

            // Receipt marks held by MessageFilter are applied before the row is queued, so the
            // batch insert already carries the received and read flags.
            handleMessage(db);
            list.add(db);

            MUserInfo mUserInfo = myMessageBean.getUser();
            if (mUserInfo != null) {
                // Only senders missing from the user table are added here. An existing user is not
                // refreshed, unlike in the single-message path, which updates a changed nickname
                // or photo.
                MUserInfoDB mUserInfoDB = mSession.getMUserInfoDBDao().load(mUserInfo.getId());
                if (mUserInfoDB == null) {
                    userInfoDBList.add(ObjUtil.convert(myMessageBean.getUser()));
                }
            }
        }
        // Checked after the loop, so conversion and user lookups still run for a logged-out user.
        // Only the writes are skipped.
        if (!WeTalkCacheUtil.isLogin()) {
            return;
        }
        // Messages are written before users and gift statuses, through the synchronized batch
        // writer.
        saveMessages(list);
        saveMUserInfoDBList(userInfoDBList);
        saveGiftStatusList(giftList);
    }

    public void saveOneMessage(MyMessage myMessageBean) {
        // Picks the destruct flag for the two-argument overload. It is true only for a destruct
        // message whose channel is stored locally with type 2. A blank channel id, an unknown
        // channel or any other channel type passes false.
        if (StringUtils.isNotBlank(myMessageBean.getChannelId()) && myMessageBean.isDestruct()) {
            ChannelBeanDB channelBeanDB = getChannelByChannelId(myMessageBean.getChannelId());
            if (channelBeanDB != null && channelBeanDB.getType() == 2) {
                saveOneMessage(myMessageBean, true);
            } else {
                saveOneMessage(myMessageBean, false);
            }
        } else {
            saveOneMessage(myMessageBean, false);
        }
    }

    /**
     * Synchronized on this repository, like saveMessage and handleMessage, so two calls of this
     * method run one at a time. A stored read value of 1 is kept over the incoming value. An
     * unknown sender is inserted, and a known sender is updated only when its photo id or nickname
     * differs.
     */
    public synchronized void saveOneMessage(MyMessage myMessageBean, boolean destruct) {
        LogUtil.i("message --> saveOneMessage", myMessageBean.getId());
        // Same fill rule as in saveMessageList: with destruct true and a creation date, a read
        // time of 0 or above 4611686018427387903 becomes creation time plus destruct seconds times
        // 1000.
        if (destruct && myMessageBean.isDestruct() && myMessageBean.getCreatedAt() != null && (myMessageBean.getMsgReadTime() == 0 || myMessageBean.getMsgReadTime() > 4611686018427387903L)) {
            myMessageBean.setMsgReadTime(myMessageBean.getCreatedAt().getTime() + myMessageBean.getDestructSeconds() * 1000);
        }
        if (ChatManger.getInstance().IsNoHandle(myMessageBean)) {
            return;
        }
        MyMessageDB db = ObjUtil.convert(myMessageBean);
        // The stored row is found by localId, the DAO's primary key. If it is already read, the
        // new copy stays read, so a message delivered again does not go back to unread.
        MyMessageDB localDb = getOneMessageDBByLocalId(myMessageBean.getLocalId());
        if (localDb != null && localDb.getRead() == 1) {
            db.setRead(localDb.getRead());
        }
        MUserInfo mUserInfo = myMessageBean.getUser();
        if (mUserInfo != null) {
            MUserInfoDB mUserInfoDB = mSession.getMUserInfoDBDao().load(mUserInfo.getId());
            if (mUserInfoDB == null) {
                saveMUserInfoDB(ObjUtil.convert(myMessageBean.getUser()));
            } else if ((mUserInfoDB.getPhotoFileId() == null ? mUserInfo.getPhotoFileId() != null : !mUserInfoDB.getPhotoFileId().equals(mUserInfo.getPhotoFileId()))
                    || (mUserInfoDB.getNickname() == null ? mUserInfo.getNickname() != null : !mUserInfoDB.getNickname().equals(mUserInfo.getNickname()))) {
                mUserInfoDB.setPhotoFileId(mUserInfo.getPhotoFileId());
                mUserInfoDB.setNickname(mUserInfo.getNickname());
                saveMUserInfoDB(mUserInfoDB);
            }
        }
        // Runs after the read value is copied from the stored row, so receipt marks from
        // MessageFilter are applied on top of it and can only raise the flags further.
        handleMessage(db);
        saveMessage(db);
    }

    /**
     * Single-row insert-or-replace keyed by localId. It is synchronized with saveMessages, so the
     * two writers on this DAO through these methods do not interleave.
     */
    public synchronized void saveMessage(MyMessageDB myMessageDB) {
        mSession.getMyMessageDBDao().insertOrReplaceInTx(
                myMessageDB);
    }

    /**
     * Batch form of saveMessage, used by saveMessageList. It is private, so outside callers write
     * messages one at a time or through the public save paths.
     */
    private synchronized void saveMessages(List<MyMessageDB> list) {
        mSession.getMyMessageDBDao().insertOrReplaceInTx(list);
    }

    public void saveGiftStatus(GiftStatusDB giftStatusDB) {
        // The cache is written before the table. getGiftStatus checks the cache first, so both
        // must be written together for a later read to see this value.
        RedStatusCache.getInstance().save(giftStatusDB);
        mSession.getGiftStatusDBDao().insertOrReplaceInTx(
                giftStatusDB);
    }

    public void saveGiftStatusList(List<GiftStatusDB> giftStatusDBList) {
        // Same cache-then-table order as saveGiftStatus, applied to the whole list.
        RedStatusCache.getInstance().save(giftStatusDBList);
        mSession.getGiftStatusDBDao().insertOrReplaceInTx(
                giftStatusDBList);
    }

    public void deleteGiftStatusList(String channelId) {
        // Bulk delete by ChannelId that runs as one SQL statement and does not detach entities
        // already loaded. Only the table is cleared; entries already held in RedStatusCache remain
        // there.
        mSession.getGiftStatusDBDao().queryBuilder().where(GiftStatusDBDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public GiftStatusDB getGiftStatus(String redPacketId) {
        // Read-through lookup. A cache hit returns at once. On a miss, the row is loaded by
        // red-packet id and the result, which may be null, is handed to the cache before being
        // returned.
        GiftStatusDB giftStatusDB = RedStatusCache.getInstance().getGiftStatusDB(redPacketId);
        if (giftStatusDB != null) {
            return giftStatusDB;
        }
        giftStatusDB = mSession.getGiftStatusDBDao().load(redPacketId);
        RedStatusCache.getInstance().save(giftStatusDB);
        return giftStatusDB;
    }

    public List<GiftStatusDB> getGiftStatusAll() {
        try {
            // Returns an empty list instead of throwing when the helper reports that the database
            // is not open, or when loadAll raises any exception.
            if (DaoDbHelper.getInstance(AppUtils.getApplication()).isOpen()) {
                return mSession.getGiftStatusDBDao().loadAll();
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    /**
     * Applies receipts that MessageFilter recorded for this server id. If the id is marked
     * received, MsgReceived is set; if it is marked read, Read becomes 1. The method only raises
     * these flags and never clears them, so calling it twice has no further effect.
     */
    private synchronized void handleMessage(MyMessageDB db) {

        // The filters are keyed by the text form of the server id, produced by String.valueOf.
        String msgId = String.valueOf(db.getId());
        if (!db.getMsgReceived() && MessageFilter.isFilterReceived(msgId)) {
            LogUtil.w("message --> 本地消息Received:" + msgId);
            db.setMsgReceived(true);
        }

        if (db.getRead() != 1 && MessageFilter.isFilterRead(msgId)) {
            LogUtil.w("message --> 本地消息Read:" + msgId);
            db.setRead(1);
        }

    }

    public synchronized boolean isSentMessage(String localId) {
        // Looked up through DBFactory's message DAO by localId. The result is true only when a row
        // exists and its status equals 10; a missing row gives false.
        MyMessageDB messageDB = DBFactory.getMessageDao().queryMessage(localId);
        return messageDB != null && messageDB.getStatus() == 10;
    }

    public synchronized boolean isReceivedMessage(String localId) {
        // True only when a row for localId exists and its MsgReceived flag is set; a missing row
        // gives false.
        MyMessageDB messageDB = DBFactory.getMessageDao().queryMessage(localId);
        return messageDB != null && messageDB.getMsgReceived();
    }

    public synchronized boolean isReadMessage(String localId) {
        // True only when a row for localId exists and Read equals 1; a missing row gives false.
        MyMessageDB messageDB = DBFactory.getMessageDao().queryMessage(localId);
        return messageDB != null && messageDB.getRead() == 1;
    }

    /**
     * Writes the same table as saveBlackList. Adding a user who is already listed replaces that
     * row rather than duplicating it.
     */
    public void addBlackList(BlackListEntityDB blackListEntityBeanDB) {
        mSession.getBlackListEntityDBDao().insertOrReplaceInTx(
                blackListEntityBeanDB);
    }

    public void saveOneMessageDB(MyMessageDB myMessageDB) {
        // Two kinds of message are dropped before anything is stored: REMOVE_GROUP_PARTICIPANT
        // messages with style 27, and every CREATE_GROUP message.
        if (myMessageDB.getType() == ChatType.REMOVE_GROUP_PARTICIPANT.getValue() && myMessageDB.getStyle() == 27) {
            return;
        }
        if (myMessageDB.getType() == ChatType.CREATE_GROUP.getValue()) {
            return;
        }
        if (StringUtils.isNotBlank(myMessageDB.getChannelId()) && myMessageDB.getDestruct() == 1) {// 阅后即焚的群聊要有个阅后即焚时间
            ChannelBeanDB channelBeanDB = getChannelByChannelId(myMessageDB.getChannelId());
            // Only for a stored type-2 channel and a non-zero creation time. An unset read time,
            // meaning 0 or above 4611686018427387903, becomes CreatedAt plus DestructSeconds times
            // 1000. Example: CreatedAt 5,000 with 10 seconds gives 15,000.
            if (channelBeanDB != null && channelBeanDB.getType() == 2 && 0L != myMessageDB.getCreatedAt() && (myMessageDB.getMsgReadTime() == 0 || myMessageDB.getMsgReadTime() > 4611686018427387903L)) {
                myMessageDB.setMsgReadTime(myMessageDB.getCreatedAt() + myMessageDB.getDestructSeconds() * 1000);
            }
        }
        // Receipt marks go on before the synchronized single-row save, as in saveOneMessage.
        handleMessage(myMessageDB);
        saveMessage(myMessageDB);
    }

    public void saveMUserInfoDB(MUserInfoDB mUserInfoDB) {
        // The user write is owned by UserRepository; this class only forwards the row.
        UserRepository.getInstance().saveOrUpdate(mUserInfoDB);
    }

    public void saveMUserInfoDBList(List<MUserInfoDB> mUserInfoDBList) {
        UserRepository.getInstance().saveOrUpdate(mUserInfoDBList);
    }

    /**
     * For each member that carries a user, a stored user gets its names, pinyin and nickname from
     * the server copy, and its photo id only when the new one is not blank. An unknown user is
     * converted whole. Members without a user still get their membership row. Users are saved
     * before memberships, which go through GroupMemberRepository.
     */
    public void saveAllGroupUser(List<ParticipantChannel> participantChannelList) {
        List<ParticipantChannelDB> channelDBS = new ArrayList<>();
        List<MUserInfoDB> userInfoDBList = new ArrayList<>();
        ParticipantChannelDB channelDB;
        for (ParticipantChannel item : participantChannelList) {
            MUserInfo user = item.getUser();
            if (null != user) {
                // The lookup uses the member's getUserId rather than the id inside the user
                // object, so both are expected to match.
                MUserInfoDB mUserInfoDB = mSession.getMUserInfoDBDao().load(item.getUserId());
                if (mUserInfoDB == null) {
                    userInfoDBList.add(ObjUtil.convert(item.getUser()));
                } else {
                    mUserInfoDB.setLastName(user.getLastName());
                    mUserInfoDB.setFirstName(user.getFirstName());
                    mUserInfoDB.setUserNamePinyin(user.getUserNamePinyin());
                    // A blank photo id does not erase a stored one. Names, pinyin and nickname are
                    // copied unconditionally, so null values from the server do overwrite stored
                    // ones.
                    if (StringUtils.isNotBlank(user.getPhotoFileId())) {
                        mUserInfoDB.setPhotoFileId(user.getPhotoFileId());
                    }
                    mUserInfoDB.setNickname(user.getNickname());
                    userInfoDBList.add(mUserInfoDB);
                }
            }
            channelDB = ObjUtil.convert(item);
            channelDBS.add(channelDB);
        }
        saveMUserInfoDBList(userInfoDBList);
        GroupMemberRepository.getInstance().saveOrUpdate(channelDBS);

    }

    public void saveOneGroupRobot(RobotBean robotBean) {
        // Stores the robot, then writes a user row with the robot id, its name as nickname and its
        // logo as photo id. A lookup by that id in the user store then returns a name and picture
        // for the robot.
        RobotBeanDB robotBeanDB = ObjUtil.convert(robotBean);
        mSession.getRobotBeanDBDao().insertOrReplaceInTx(
                robotBeanDB);
        MUserInfoDB mUserInfoDB = new MUserInfoDB();
        mUserInfoDB.setId(robotBean.getId());
        mUserInfoDB.setNickname(robotBean.getRobotName());
        mUserInfoDB.setPhotoFileId(robotBean.getRobotLogo());
        UserRepository.getInstance().saveOrUpdate(mUserInfoDB);

    }

    public void saveOneGroupUser(ParticipantChannelDB channelDB) {
        // Wraps the single member in a one-element list for GroupMemberRepository's batch save.
        GroupMemberRepository.getInstance().saveOrUpdate(Collections.singletonList(channelDB));
    }

    public void saveSokectDeleteConversationDB(SokectDeleteConversationDB sokectDeleteConversationDBS) {
        // Single-row insert-or-replace. deleteSokectDeleteConversationDB later removes it by id,
        // and getAllSokectDeleteConversationDB lists all stored rows.
        mSession.getSokectDeleteConversationDBDao().insertOrReplaceInTx(
                sokectDeleteConversationDBS);
    }

    /**
     * Packages with status 10 are kept: they are converted, and their sticker lists are saved
     * right away. Any other status deletes the package row by id. The deletion removes only the
     * package row; its stickers stay until deleteEmojiPackageDetail is called. Kept packages are
     * written in one batch after the loop.
     */
    public void saveEmojiPackageBeanList(List<EmojiPackageBean> emojiPackageBeanList) {
        List<EmojiPackageBeanDB> dbList = new ArrayList<>();
        for (EmojiPackageBean bean : emojiPackageBeanList) {
            if (bean.getStatus() == 10) {
                dbList.add(ObjUtil.convert(bean));
                // getDetails is passed straight in, and saveEmojiBeanList iterates it, so a kept
                // package needs a non-null detail list.
                saveEmojiBeanList(bean.getDetails());
            } else {//delete
                deleteEmojiPackage(bean.getEmojiPackageId());
            }
        }
        mSession.getEmojiPackageBeanDBDao().insertOrReplaceInTx(dbList);
    }

    public void saveEmojiBeanList(List<ShopEmoji> shopEmojiList) {
        // Converts each sticker and writes the list in one insert-or-replace transaction.
        // shopEmojiList must not be null.
        List<ShopEmojiDB> dbList = new ArrayList<>();
        for (ShopEmoji bean : shopEmojiList) {
            dbList.add(ObjUtil.convert(bean));
        }
        mSession.getShopEmojiDBDao().insertOrReplaceInTx(dbList);
    }

    public void saveUrlExtentDB(String url, String json) {
        UrlExtentDB dbBean = new UrlExtentDB();
        // The row key is Utils.hashKeyFormUrl(url), the same hash getUrlExtentDB computes for its
        // lookup, so saving for a URL already stored overwrites the earlier JSON.
        dbBean.setUuId(Utils.hashKeyFormUrl(url));
        dbBean.setJson(json);
        mSession.getUrlExtentDBDao().insertOrReplaceInTx(dbBean);
    }

    public void saveUerVip(UserVipBean userVipBean) {
        // Insert-or-replace of the bean as it is. getUerVip loads it back by person id.
        mSession.getUserVipBeanDao().insertOrReplaceInTx(
                userVipBean);
    }

    //=================================插入更新的代码 end====================================
    //=================================修改更新的代码 start====================================

    public int setIsReadBeforeChatId(String channelId, String createdAt, boolean isSingle) {
        // For group chats, where isSingle is false, destruct read times are stamped first.
        // setDestructTimeBeforeChatId only touches rows that are still unread, so it must run
        // before the update below flips them to read. Without this order, those rows would never
        // get a read time.
        if (!isSingle) {
            setDestructTimeBeforeChatId(channelId, createdAt);
        }
        int count = 0;
        // Marks as read every unread message in the channel created at or before createdAt and not
        // sent by the current user. The three placeholders bind in order: createdAt, channelId,
        // own person id.
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.Read.columnName + " = 1" + " " +
                " where " + MyMessageDBDao.Properties.CreatedAt.columnName + " <= ?" + " and "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and " +
                MyMessageDBDao.Properties.UserId.columnName + " != ?" + " and "
                + MyMessageDBDao.Properties.Read.columnName + " = 0;";
        String[] args = {createdAt, channelId, WeTalkCacheUtil.readPersonID()};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        // The update is run through rawQuery inside an explicit transaction. The cursor is stepped
        // so that the statement runs, then it is closed, and the transaction is marked successful
        // and ended on both exit paths. count starts at 0 and changes only if a row comes back.
        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        // detachAll clears greenDAO's cached MyMessageDB objects, so later loads read the new Read
        // column instead of in-memory entities. It runs on the path after the loop, not on the
        // early return inside it.
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    /**
     * Marks as read every unread message in the channel whose Id is at or below messageId,
     * including the current user's own messages. Unlike setIsReadBeforeChatId and
     * setOtherMsgIsReadBeforeByChatId, it is synchronized. The update runs through the same
     * cursor-and-transaction steps.
     */
    public synchronized int setIsReadBeforeByChatId(String channelId, String messageId) {
        int count = 0;
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.Read.columnName + " = 1" + " " +
                " where " + MyMessageDBDao.Properties.Id.columnName + " <= ?" + " and "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and "
                + MyMessageDBDao.Properties.Read.columnName + " = 0;";
        // Binds messageId, then channelId, matching the two placeholders in order.
        String[] args = {messageId, channelId};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    /**
     * Sets MsgReceived to 1 only on the current user's own messages in the channel whose Id is at
     * or below messageId and that are not yet received. The cursor, transaction and detachAll
     * steps match setIsReadBeforeChatId.
     */
    public synchronized int setIsReceivedBeforeByChatId(String channelId, String messageId) {
        int count = 0;
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.MsgReceived.columnName + " = 1" + " " +
                " where " + MyMessageDBDao.Properties.Id.columnName + " <= ?" + " and "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and "
                + MyMessageDBDao.Properties.UserId.columnName + " = ?" + " and "
                + MyMessageDBDao.Properties.MsgReceived.columnName + " = 0;";
        // Binds messageId, channelId and own person id, in the order the placeholders appear.
        String[] args = {messageId, channelId, WeTalkCacheUtil.readPersonID()};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    /**
     * Same Id cutoff as setIsReadBeforeByChatId, but it excludes the current user's own messages,
     * so only incoming messages become read. It is not synchronized.
     */
    public int setOtherMsgIsReadBeforeByChatId(String channelId, String messageId) {
        int count = 0;
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.Read.columnName + " = 1" + " " +
                " where " + MyMessageDBDao.Properties.Id.columnName + " <= ?" + " and "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and " +
                MyMessageDBDao.Properties.UserId.columnName + " != ?" + " and "
                + MyMessageDBDao.Properties.Read.columnName + " = 0;";
        String[] args = {messageId, channelId, WeTalkCacheUtil.readPersonID()};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    /**
     * Sets MsgReadTime to now plus DestructSeconds times 1000 on unread messages from others,
     * created at or before createdAt, in this channel, with NeedClick 0. Destruct is not checked.
     * Rows with Destruct 0 also receive a time, which the read filters ignore, since they consult
     * MsgReadTime only when Destruct is 1.
     */
    public int setDestructTimeBeforeChatId(String channelId, String createdAt) {
        int count = 0;
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.MsgReadTime.columnName + " = ?" + " +  "
                + MyMessageDBDao.Properties.DestructSeconds.columnName + " * 1000 where "
                + MyMessageDBDao.Properties.CreatedAt.columnName + " <= ?" + " and "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and "
                + MyMessageDBDao.Properties.Read.columnName + " = 0" + " and "
                + MyMessageDBDao.Properties.UserId.columnName + " != ?" + " and "
                + MyMessageDBDao.Properties.NeedClick.columnName + " = 0 ;";
        // Now is read once from NetTimeUtil and bound as text, so every row matched in this call
        // gets the same base. Example: now 2,000,000 ms and 15 seconds give 2,015,000. The binding
        // order is now, createdAt, channelId, own id.
        String[] args = {String.valueOf(NetTimeUtil.currentTimeMillis()), createdAt, channelId, WeTalkCacheUtil.readPersonID()};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    /**
     * Recomputes the read time from each row's own CreatedAt rather than from now. Every
     * NeedClick-0 row in the channel is changed, read or unread and from any sender. Example:
     * CreatedAt 1,000,000 with 20 destruct seconds gives 1,020,000.
     */
    public int setGroupDestructTimeBeforeChatId(String channelId) {
        int count = 0;
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.MsgReadTime.columnName + " = "
                + MyMessageDBDao.Properties.CreatedAt.columnName + " +  "
                + MyMessageDBDao.Properties.DestructSeconds.columnName + " * 1000 where "
                + MyMessageDBDao.Properties.ChannelId.columnName + " = ?" + " and "
                + MyMessageDBDao.Properties.NeedClick.columnName + " = 0 ;";
        String[] args = {channelId};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return count;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
        return count;
    }

    //=================================修改更新的代码 end====================================

    //=================================查询获取数据的代码 start====================================


    public UserVipBean getUerVip(String personId) {
        // Loaded by person id, the primary key of the rows saveUerVip writes; null when nothing is
        // stored.
        return mSession.getUserVipBeanDao().load(personId);
    }

    public UrlExtentDB getUrlExtentDB(String url) {
        // Hashes the URL the same way saveUrlExtentDB did, so a lookup finds the row saved for the
        // same URL.
        String uuId = Utils.hashKeyFormUrl(url);
        return mSession.getUrlExtentDBDao().load(uuId);
    }


    public LocalExtendChannelDB getLocalExtendChannelDB(String channelId) {
        return mSession.getLocalExtendChannelDBDao().load(channelId);
    }

    public List<ChannelBeanDB> getGroupChannelListByLike(String searchKey) {
        QueryBuilder<ChannelBeanDB> channelBeanDBQueryBuilder = mSession.getChannelBeanDBDao().queryBuilder();
        // Channels of type 2 with status 10 whose name or name pinyin contains searchKey, newest
        // CreatedAtLong first. searchKey is placed inside the LIKE pattern as it is, so % and _ in
        // it act as SQL wildcards.
        return channelBeanDBQueryBuilder.where(channelBeanDBQueryBuilder.
                        and(ChannelBeanDBDao.Properties.Type.eq(2), ChannelBeanDBDao.Properties.Status.eq(10),
                                channelBeanDBQueryBuilder.or(ChannelBeanDBDao.Properties.Name.like("%" + searchKey + "%"), ChannelBeanDBDao.Properties.NamePinyin.like("%" + searchKey + "%")))).
                orderDesc(ChannelBeanDBDao.Properties.CreatedAtLong).list();
    }

    public List<ChannelBeanDB> getAllPrivateChannel() {
        QueryBuilder<ChannelBeanDB> channelBeanDBQueryBuilder = mSession.getChannelBeanDBDao().queryBuilder();
        // Only channels of type 5, newest CreatedAtLong first.
        return channelBeanDBQueryBuilder.where(ChannelBeanDBDao.Properties.Type.eq(5)).orderDesc(ChannelBeanDBDao.Properties.CreatedAtLong).list();
    }

    public ChannelBeanDB getChannelByChannelId(String channelId) {
        // Primary-key load by channel id; null when the channel is not stored. The message save
        // paths use it to decide destruct handling for type 2.
        return mSession.getChannelBeanDBDao().load(channelId);
    }

    public ChannelBeanLocalExtraDB getChannelBeanLocalExtra(String channelId) {
        return mSession.getChannelBeanLocalExtraDBDao().load(channelId);
    }

    public List<ChannelBeanDB> getChannelAll() {
        return mSession.getChannelBeanDBDao().loadAll();
    }

    public int getOneConversationUnReadNum(String channelId) {
        // The collect conversation always reports 0 and skips the query.
        if (SessionHelper.isCollect(channelId)) {//收藏夹不显示未读数
            return 0;
        }

        // A message counts as unread when Read is 0, it is not from the current user, its status
        // is 10 or 1, its style is not 4, its type is in getMsgTypeCondition's list, and it is
        // either not a destruct message or not yet expired. The list variant below takes status 10
        // only, so the count and that list can differ in size.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition whereCondition1 = MyMessageDBDao.Properties.Read.eq(0);
        WhereCondition whereCondition2 = MyMessageDBDao.Properties.UserId.notEq(WeTalkCacheUtil.readPersonID());
        WhereCondition whereCondition3 = queryBuilder.or(MyMessageDBDao.Properties.Status.eq(10), MyMessageDBDao.Properties.Status.eq(1));
        WhereCondition whereCondition4 = MyMessageDBDao.Properties.Style.notEq(4);
        WhereCondition whereCondition6 = getMsgTypeCondition(queryBuilder);
        WhereCondition whereCondition7 = queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())));

        // where ANDs its separate arguments, giving the same result as the explicit and used in
        // the list variants.
        int unreadCount = (int) queryBuilder.where(
                whereCondition1,
                MyMessageDBDao.Properties.ChannelId.eq(channelId),
                whereCondition2,
                whereCondition3,
                whereCondition4,
                whereCondition6,
                whereCondition7
        ).count();
        // count returns a long. A negative value after the cast to int is reported as 0.
        return unreadCount >= 0 ? unreadCount : 0;
    }

    /**
     * Same filters as getOneConversationUnReadNum, except that status must be exactly 10. It also
     * does not skip the collect conversation. Each row is converted to a MyMessage in query order,
     * and that order is not set.
     */
    public List<MyMessage> getOneConversationUnReadList(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition whereCondition1 = MyMessageDBDao.Properties.Read.eq(0);
        WhereCondition whereCondition2 = MyMessageDBDao.Properties.UserId.notEq(WeTalkCacheUtil.readPersonID());
        WhereCondition whereCondition3 = MyMessageDBDao.Properties.Status.eq(10);
        WhereCondition whereCondition4 = MyMessageDBDao.Properties.Style.notEq(4);
        WhereCondition whereCondition6 = getMsgTypeCondition(queryBuilder);
        WhereCondition whereCondition7 = queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())));

        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        whereCondition2,
                        whereCondition3,
                        whereCondition4,
                        whereCondition6,
                        whereCondition7
                )
        ).list();
        List<MyMessage> list = new ArrayList<>();
        for (MyMessageDB db : dbs) {
            MyMessage myMessage = ObjUtil.convert(db);
            list.add(myMessage);
        }
        return list;
    }

    public int getAllUnReadNum() {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Counts over all channels, but only rows whose MUserId is the current person id, so rows
        // stored under another account do not count. Status must be 10, and the collect
        // conversation is not excluded here.
        return (int) queryBuilder.where(queryBuilder.and(
                MyMessageDBDao.Properties.Read.eq(0),
                MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                MyMessageDBDao.Properties.UserId.notEq(WeTalkCacheUtil.readPersonID()),
                MyMessageDBDao.Properties.Status.eq(10),
                MyMessageDBDao.Properties.Style.notEq(4),
                getMsgTypeCondition(queryBuilder),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        )).count();
    }

    public MyMessageDB getFirstUnReadMessage(String channelId) {

        // Uses the same unread filters as getOneConversationUnReadList, sorted by CreatedAt
        // ascending with a limit of 1. The result is the oldest unread message in the channel, or
        // null when there is none.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition whereCondition1 = MyMessageDBDao.Properties.Read.eq(0);
        WhereCondition whereCondition2 = MyMessageDBDao.Properties.UserId.notEq(WeTalkCacheUtil.readPersonID());
        WhereCondition whereCondition3 = MyMessageDBDao.Properties.Status.eq(10);
        WhereCondition whereCondition4 = MyMessageDBDao.Properties.Style.notEq(4);
        WhereCondition whereCondition6 = getMsgTypeCondition(queryBuilder);
        WhereCondition whereCondition7 = queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())));

        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        whereCondition2,
                        whereCondition3,
                        whereCondition4,
                        whereCondition6,
                        whereCondition7

                )
        ).orderAsc(MyMessageDBDao.Properties.CreatedAt).limit(1).list();

        if (dbs != null && dbs.size() > 0) {
            return dbs.get(0);
        }
        return null;
    }

    //将发送中数据改为发送失败
    public void setMessageDBSendingToFail() {
        // Every row with status 999 is rewritten to -1, with -1 bound as text. This covers all
        // channels and all accounts in the table, and it runs through the same
        // cursor-and-transaction steps as the read updates.
        String sql = "update MY_MESSAGE_DB set " + MyMessageDBDao.Properties.Status.columnName + " = ?" + " where "
                + MyMessageDBDao.Properties.Status.columnName + " = 999;";
        String[] args = {"-1"};

        Database database = mSession.getMyMessageDBDao().getDatabase();

        database.beginTransaction();

        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            cursor.getInt(0);
            cursor.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            return;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
        mSession.getMyMessageDBDao().detachAll();
    }

    public List<MyMessageDB> getMessageDBList(String channelId) {
        // Returns up to 80 visible messages of the channel, newest first. Rows beyond the 80
        // newest are not returned, so older history needs getMessageDBListBeforeCreatedAt.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();

        List<MyMessageDB> dbs = queryBuilder.where(
                MyMessageDBDao.Properties.ChannelId.eq(channelId),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(80).list();
        return dbs;
    }

    public synchronized MyMessageDB getOneNewMessageDB(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Returns the newest visible message of the channel whose type is not -1, or null.
        // getCommonGroupUserList uses it when ChatManger has no cached newest message.
        WhereCondition whereCondition2 = queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())));

        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.Type.notEq(-1),
                        whereCondition2

                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(1).list();

        if (dbs == null || dbs.size() <= 0) {
            return null;
        }
        return dbs.get(0);
    }

    public MyMessageDB getOneMessageDBByLocalId(String localId) {
        // Primary-key load by localId with no visibility filter, so an expired destruct row is
        // still returned while it exists.
        return mSession.getMyMessageDBDao().load(localId);
    }

    public List<MyMessageDB> getAllSendingOrFailMsg() {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Only rows of the current account with status 999. No other status is included.
        return queryBuilder.where(queryBuilder.and(MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()), MyMessageDBDao.Properties.Status.eq(999))).list();
    }

    /**
     * messageId is given to the Id condition as a String, while the one-argument overload parses
     * it to a long first. The first match is returned, or null.
     */
    public synchronized MyMessageDB getOneMessageDBByMsgId(String channelId, String messageId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        List<MyMessageDB> dbs = queryBuilder.where(
                MyMessageDBDao.Properties.ChannelId.eq(channelId),
                MyMessageDBDao.Properties.Id.eq(messageId),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        ).list();

        if (dbs == null || dbs.size() <= 0) {
            return null;
        }
        return dbs.get(0);
    }

    public synchronized MyMessageDB getOneMessageDBByMsgId(String messageId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Long.parseLong throws NumberFormatException for a null or non-numeric messageId, so
        // callers must pass digits. The lookup spans all channels.
        List<MyMessageDB> dbs = queryBuilder.where(
                MyMessageDBDao.Properties.Id.eq(Long.parseLong(messageId)),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        ).list();

        if (dbs == null || dbs.size() <= 0) {
            return null;
        }
        return dbs.get(0);
    }

    public List<MyMessageDB> getAllMessageDBFirstSucceed() {
        // The inner select finds, per channel, the largest non-null Id, and the LEFT JOIN fetches
        // that row. Only Id and ChannelId are copied into new MyMessageDB objects, so all other
        // fields keep their defaults. No account, status or destruct filter applies, and the
        // ordering is by Id, not CreatedAt.
        String firstSql = "select t.* from  ( select CHANNEL_ID, max( ID ) AS ID from MY_MESSAGE_DB where " + MyMessageDBDao.Properties.Id.columnName + " is not null  GROUP BY " + MyMessageDBDao.Properties.ChannelId.columnName + " ) a ";
        String sql = firstSql + " LEFT JOIN MY_MESSAGE_DB t ON t.CHANNEL_ID = a.CHANNEL_ID  AND t.ID = a.ID ";
        Cursor cursor = mSession.getMyMessageDBDao().getDatabase().rawQuery(sql, new String[]{});
        List<MyMessageDB> list = new ArrayList<>();
        MyMessageDB myMessageDB;
        while (cursor.moveToNext()) {
            myMessageDB = new MyMessageDB();
            long messageId = cursor.getLong(cursor.getColumnIndex(MyMessageDBDao.Properties.Id.columnName));
            String channelId = cursor.getString(cursor.getColumnIndex(MyMessageDBDao.Properties.ChannelId.columnName));
            myMessageDB.setId(messageId);
            myMessageDB.setChannelId(channelId);
            list.add(myMessageDB);
        }
        cursor.close();
        return list;
    }


    public MyMessageDB getMessageDBFirstSucceed(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Newest visible message of the current account in the channel with status 10, 0, 1 or 2,
        // a type other than -1 and a non-null Id; null when there is none.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        queryBuilder.or(MyMessageDBDao.Properties.Status.eq(10), MyMessageDBDao.Properties.Status.eq(0), MyMessageDBDao.Properties.Status.eq(1), MyMessageDBDao.Properties.Status.eq(2)),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis()))),
                        MyMessageDBDao.Properties.Type.notEq(-1),
                        MyMessageDBDao.Properties.Id.isNotNull()
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(1).list();

        if (dbs == null || dbs.size() <= 0) {
            return null;
        }
        return dbs.get(0);
    }

    public List<MyMessageDB> getAfterMessageDBFirstSucceed(String channelId, long createdAtLong) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Returns a list holding at most one row: the newest message strictly after createdAtLong
        // that meets the same status and visibility filters as getMessageDBFirstSucceed.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.CreatedAt.gt(createdAtLong),
                        queryBuilder.or(MyMessageDBDao.Properties.Status.eq(10), MyMessageDBDao.Properties.Status.eq(0), MyMessageDBDao.Properties.Status.eq(1), MyMessageDBDao.Properties.Status.eq(2)),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(1).list();
    }



    public List<MyMessageDB> getAfterMessageDBAll(String channelId, long createdAtLong) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Every visible message in the channel at or after createdAtLong, inclusive, newest first,
        // with no limit and no account or status filter.
        return queryBuilder.where(
                MyMessageDBDao.Properties.ChannelId.eq(channelId),
                MyMessageDBDao.Properties.CreatedAt.ge(createdAtLong),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }

    public List<MyMessageDB> getMessageDBListBeforeCreatedAt(String channelId, long createdAtLong) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Pages backward in time. It returns up to 100 visible messages strictly older than
        // createdAtLong, newest first. Passing the oldest CreatedAt of the current page gives the
        // next older page without repeating the boundary row.
        return queryBuilder.where(
                MyMessageDBDao.Properties.ChannelId.eq(channelId),
                MyMessageDBDao.Properties.CreatedAt.lt(createdAtLong),
                queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(100).list();
    }

    public List<MyMessageDB> getJoinGroupConfirmMsg(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // JOIN_CONFIRM messages of the current account in the channel with style 29, 85 or 90,
        // newest first. There is no visibility filter, so expired destruct rows are included.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.Type.eq(ChatType.JOIN_CONFIRM.getValue()),
                        queryBuilder.or(MyMessageDBDao.Properties.Style.eq(29), MyMessageDBDao.Properties.Style.eq(85), MyMessageDBDao.Properties.Style.eq(90))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }


    public List<MyMessageDB> getAitMsgAfterMsg(String channelId, String createdAtLong) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Messages flagged IsAitMe at or after the given time, oldest first. The time arrives as a
        // String here. There is no destruct filter.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.CreatedAt.ge(createdAtLong),
                        MyMessageDBDao.Properties.IsAitMe.eq(true)
                )
        ).orderAsc(MyMessageDBDao.Properties.CreatedAt).list();

    }


    public MyMessageDB getOneMessageDBBeforeCreatedAt(String channelId, long createdAtLong) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Newest message strictly before createdAtLong with status 10, 0, 1 or 2 that is still
        // visible; null when there is none.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.CreatedAt.lt(createdAtLong),
                        queryBuilder.or(MyMessageDBDao.Properties.Status.eq(10), MyMessageDBDao.Properties.Status.eq(0), MyMessageDBDao.Properties.Status.eq(1), MyMessageDBDao.Properties.Status.eq(2)),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).limit(1).list();

        if (dbs == null || dbs.size() <= 0) {
            return null;
        }
        return dbs.get(0);
    }


    public List<MyMessageDB> getImageAndVideoMessageDBList(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Visible video and image messages of the channel, oldest first, across all accounts and
        // statuses.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        queryBuilder.or(MyMessageDBDao.Properties.Type.eq(ChatType.VIDEO_CHAT.getValue()), MyMessageDBDao.Properties.Type.eq(ChatType.IMAGE_CHAT.getValue())),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderAsc(MyMessageDBDao.Properties.CreatedAt).list();
        return dbs;
    }

    public List<MyMessageDB> queryMessageByKey(String channelId, String key) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Visible GENERAL_CHAT messages of the current account in the channel whose AddedMessage
        // or Message contains key, newest first. key is not escaped, so % and _ match any text.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.Type.eq(ChatType.GENERAL_CHAT.value),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis()))),
                        queryBuilder.or(MyMessageDBDao.Properties.AddedMessage.like("%" + key + "%"), MyMessageDBDao.Properties.Message.like("%" + key + "%"))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();

        return dbs;
    }

    public List<MyMessageDB> queryAllMessageByKey(String channelId, String key) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Searches three message kinds at once: general chats by message text, files by file name,
        // and location messages by name or detail. There is no visibility filter, so expired
        // destruct rows can match.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        queryBuilder.or(
                                queryBuilder.and(MyMessageDBDao.Properties.Type.eq(ChatType.GENERAL_CHAT.value), queryBuilder.or(MyMessageDBDao.Properties.AddedMessage.like("%" + key + "%"), MyMessageDBDao.Properties.Message.like("%" + key + "%"))),
                                queryBuilder.and(MyMessageDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue()), MyMessageDBDao.Properties.FileName.like("%" + key + "%")),
                                queryBuilder.and(MyMessageDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue()), queryBuilder.or(MyMessageDBDao.Properties.LocationName.like("%" + key + "%"), MyMessageDBDao.Properties.LocationDetail.like("%" + key + "%")))
                        )
                )

        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();

        return dbs;
    }

    public List<MyMessageDB> queryMessageByKey(String key) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Same match as the channel overload above, but across every channel of the current
        // account.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.Type.eq(ChatType.GENERAL_CHAT.value),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis()))),
                        queryBuilder.or(MyMessageDBDao.Properties.AddedMessage.like("%" + key + "%"), MyMessageDBDao.Properties.Message.like("%" + key + "%"))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
        return dbs;
    }

    public List<MyMessageDB> searchFileMessages(String key) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // File messages whose name contains key, across all channels. Unlike the text searches,
        // rows are not limited to the current account.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue()),
                        MyMessageDBDao.Properties.FileName.like("%" + key + "%"),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();

        return dbs;
    }

    public List<MyMessageDB> searchChannelFileMessages(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Visible file messages of one channel, newest first, with no account filter.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }


    public List<MyMessageDB> queryVoiceMessages(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Visible audio messages of one channel, newest first.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.Type.eq(ChatType.AUDIO_CHAT.getValue()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }

    public List<MyMessageDB> queryLocationMessages(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Visible location messages of one channel, newest first.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }

    public List<MyMessageDB> searchLocationMessages(String key) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Location messages in any channel whose name or detail contains key, still visible,
        // newest first.
        return queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue()),
                        queryBuilder.or(MyMessageDBDao.Properties.LocationName.like("%" + key + "%"), MyMessageDBDao.Properties.LocationDetail.like("%" + key + "%")),
                        queryBuilder.or(MyMessageDBDao.Properties.Destruct.eq(0), queryBuilder.and(MyMessageDBDao.Properties.Destruct.eq(1), MyMessageDBDao.Properties.MsgReadTime.gt(NetTimeUtil.currentTimeMillis())))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
    }


    public List<MyMessageDB> searchGroupParticipantChats(String channelId, String targetUserId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Messages one member sent in the channel, restricted to the type list from
        // getMsgTypeCondition. There is no visibility filter.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.UserId.eq(targetUserId),
                        getMsgTypeCondition(queryBuilder)
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();
        return dbs;
    }

    public List<MyMessageDB> searchGroupImageAndVideo(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Image and video messages of the current account with status 10, 1 or 999. Expired
        // destruct rows are not filtered out here, unlike getImageAndVideoMessageDBList.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.ChannelId.eq(channelId),
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        queryBuilder.or(MyMessageDBDao.Properties.Type.eq(ChatType.VIDEO_CHAT.getValue()), MyMessageDBDao.Properties.Type.eq(ChatType.IMAGE_CHAT.getValue())),
                        queryBuilder.or(MyMessageDBDao.Properties.Status.eq(10), MyMessageDBDao.Properties.Status.eq(1), MyMessageDBDao.Properties.Status.eq(999))
                )
        ).orderDesc(MyMessageDBDao.Properties.CreatedAt).list();

        return dbs;
    }


    public List<MyMessageDB> searGroupChats(String channelId) {
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        // Every stored message of the current account in the channel, oldest first, with no type,
        // status or visibility filter.
        List<MyMessageDB> dbs = queryBuilder.where(
                queryBuilder.and(
                        MyMessageDBDao.Properties.MUserId.eq(WeTalkCacheUtil.readPersonID()),
                        MyMessageDBDao.Properties.ChannelId.eq(channelId)
                )
        ).orderAsc(MyMessageDBDao.Properties.CreatedAt).list();
        return dbs;
    }


    public List<ContactDBBean> getContactList() {
        QueryBuilder<ContactDBBean> queryBuilder = mSession.getContactDBBeanDao().queryBuilder();
        // Contacts whose SourceUserId is the current person id.
        return queryBuilder.where(ContactDBBeanDao.Properties.SourceUserId.eq(WeTalkCacheUtil.readPersonID())).list();
    }

    public List<ContactDBBean> getContactListRemoveBL() {
        // NOT EXISTS drops contacts whose TARGET_USER_ID matches an id in the black list. Because
        // this is raw SQL, each row is rebuilt field by field from column names, so a column added
        // to ContactDBBean must also be read here.
        String sql = "select * from CONTACT_DBBEAN c where not exists (select * from BLACK_LIST_ENTITY_DB t  where c.TARGET_USER_ID = t.ID )  and " +
                ContactDBBeanDao.Properties.SourceUserId.columnName +
                "=? ";
        String[] args = {WeTalkCacheUtil.readPersonID()};
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, args);
        ContactDBBean dbBean;
        List<ContactDBBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            dbBean = new ContactDBBean();
            dbBean.setId(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.Id.columnName)));
            dbBean.setAddedFrom(cursor.getInt(cursor.getColumnIndex(ContactDBBeanDao.Properties.AddedFrom.columnName)));
            dbBean.setContactNotify(cursor.getInt(cursor.getColumnIndex(ContactDBBeanDao.Properties.ContactNotify.columnName)));
            dbBean.setCreateAt(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.CreateAt.columnName)));
            dbBean.setCreatedAtLong(cursor.getLong(cursor.getColumnIndex(ContactDBBeanDao.Properties.CreatedAtLong.columnName)));
            dbBean.setLastChatAt(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.LastChatAt.columnName)));
            dbBean.setLastChatAtLong(cursor.getLong(cursor.getColumnIndex(ContactDBBeanDao.Properties.LastChatAtLong.columnName)));
            dbBean.setPrivateChannel(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.PrivateChannel.columnName)));
            dbBean.setReviseFlag(cursor.getInt(cursor.getColumnIndex(ContactDBBeanDao.Properties.ReviseFlag.columnName)));
            dbBean.setSourceUser(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.SourceUser.columnName)));
            dbBean.setSourceUserId(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.SourceUserId.columnName)));
            dbBean.setStatus(cursor.getInt(cursor.getColumnIndex(ContactDBBeanDao.Properties.Status.columnName)));
            dbBean.setTargetUserId(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.TargetUserId.columnName)));
            dbBean.setTargetUser(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.TargetUser.columnName)));
            dbBean.setTargetUserName(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.TargetUserName.columnName)));
            dbBean.setTargetUserNamePinyin(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.TargetUserNamePinyin.columnName)));
            dbBean.setUpdatedAt(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.UpdatedAt.columnName)));
            dbBean.setUpdatedAtLong(cursor.getLong(cursor.getColumnIndex(ContactDBBeanDao.Properties.UpdatedAtLong.columnName)));
            dbBean.setGroupTag(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.GroupTag.columnName)));
            dbBean.setLabel(cursor.getString(cursor.getColumnIndex(ContactDBBeanDao.Properties.Label.columnName)));
            list.add(dbBean);
        }
        cursor.close();
        return list;
    }



    public ContactDBBean getContactByFriendId(String userId) {
        // Reads through ContactRepository and converts the result with ObjUtil.
        return ObjUtil.convert(ContactRepository.getInstance().queryContactById(userId));
    }

    public List<ContactDBBean> getContactLikeList(String searchKey) {
        // The search is delegated to DBFactory's contact DAO.
        return DBFactory.getContactDao().queryByKey(searchKey);
    }

    public BCConversationDB getPrivateBCConversationDBByTargetUserId(String targetUserId) {
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        // Conversations of type 5 with status 10 for the target user. There is no UserId filter,
        // unlike most conversation queries here.
        List<BCConversationDB> list = queryBuilder.where(
                queryBuilder.and(
                        BCConversationDBDao.Properties.Type.eq(5),
                        BCConversationDBDao.Properties.Status.eq(10),
                        BCConversationDBDao.Properties.TargetUserId.eq(targetUserId)

                )
        ).list();
        // When several rows match, whichever the query lists first is returned, because no order
        // is set.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<BCConversationDB> getChatList() {
        // All conversations of the current account, most recent SendAtLong first.
        return mSession.getBCConversationDBDao().queryBuilder().where(BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID())).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();
    }

    public List<BCConversationDB> getChatArchNotList() {
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        // Conversations of the current account whose MessageArchive is 0, most recent first.
        return queryBuilder.where(queryBuilder.and(BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID()), BCConversationDBDao.Properties.MessageArchive.eq(0))).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();
    }

    public List<BCConversation> getBCExcludeBLAndArch() {
        // The LEFT JOIN keeps conversations with no channel row. The black-list test passes rows
        // whose TARGET_USER_ID is null or does not appear in the black list. Only MessageArchive 0
        // rows of the current account are returned, newest first.
        String sql = "select * from BCCONVERSATION_DB c " +
                " left join CHANNEL_BEAN_DB x on c.CHANNEL_ID" +
                " = x.ID " +
                " where " +

                BCConversationDBDao.Properties.UserId.columnName + "=?  and " +
                BCConversationDBDao.Properties.MessageArchive.columnName + "=0  and ( c.TARGET_USER_ID is null or " +
                "not exists (select * from BLACK_LIST_ENTITY_DB t " + " where c.TARGET_USER_ID"
                + " = t.ID ) ) " +
                " ORDER BY " + BCConversationDBDao.Properties.SendAtLong.columnName + " DESC;";
        String[] args = {WeTalkCacheUtil.readPersonID()};
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, args);
        BCConversation dbBean;
        ChannelBean channelBean;
        List<BCConversation> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            dbBean = new BCConversation();
            dbBean.setUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.UserId.columnName)));
            dbBean.setMessage(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Message.columnName)));
            dbBean.setMessageType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageType.columnName)));
            dbBean.setStatus(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Status.columnName)));
            dbBean.setChannelId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ChannelId.columnName)));
            dbBean.setTitle(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Title.columnName)));
            dbBean.setUnreadMessage(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.UnreadMessage.columnName)));
            dbBean.setTargetUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.TargetUserId.columnName)));
            dbBean.setImageId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageId.columnName)));
            dbBean.setImageUrl(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageUrl.columnName)));
            dbBean.setSendAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAt.columnName)));
            dbBean.setSendAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAtLong.columnName)));
            dbBean.setStartReadAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAt.columnName)));
            dbBean.setStartReadAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAtLong.columnName)));
            // Booleans are stored as integers: 1 maps to true and any other value to false.
            dbBean.setStickyOnTop(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.StickyOnTop.columnName)) == 1);
            dbBean.setMuteNotifications(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MuteNotifications.columnName)) == 1);

            dbBean.setType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Type.columnName)));
            // PublicUser is stored as JSON text and parsed back into an MUserInfo with a
            // TypeToken.
            dbBean.setPublicUser(JSONUtil.toBean(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.PublicUser.columnName)), new TypeToken<MUserInfo>() {
            }.getType()));
            dbBean.setDraftRelevancyLocalId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyLocalId.columnName)));
            dbBean.setDraftText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftText.columnName)));
            dbBean.setDraftOrgText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftOrgText.columnName)));
            dbBean.setHasAitUnRead(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.HasAitUnRead.columnName)) == 1);
            dbBean.setChatId(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.ChatId.columnName)));
            dbBean.setDraftRelevancyType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyType.columnName)));
            dbBean.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastUpdateTime.columnName)));
            dbBean.setLastReadChatId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastReadChatId.columnName)));
            dbBean.setMessageArchive(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageArchive.columnName)) == 1);
            String channelId = cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Id.columnName));
            // When the channel id read back is blank, the conversation is added without a
            // ChannelBean and the channel columns are not read.
            if (StringUtils.isBlank(channelId)) {
                list.add(dbBean);
                continue;
            }
            channelBean = new ChannelBean();
            channelBean.setId(channelId);
            channelBean.setAddress(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Address.columnName)));
            channelBean.setAdmin(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Admin.columnName)) == 1);
            channelBean.setDescription(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Description.columnName)));
            channelBean.setDestruct(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Destruct.columnName)) == 1);
            channelBean.setDestructType(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.DestructType.columnName)));
            channelBean.setInviteAudit(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.InviteAudit.columnName)));
            channelBean.setDisableSendMsg(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.DisableSendMsg.columnName)));
            channelBean.setGroupNum(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.GroupNum.columnName)));
            channelBean.setHidePersonalInfo(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.HidePersonalInfo.columnName)));
            channelBean.setHidePersonalNickname(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.HidePersonalName.columnName)));
            channelBean.setName(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Name.columnName)));
            channelBean.setNamePinyin(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.NamePinyin.columnName)));
            channelBean.setNeedClick(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.NeedClick.columnName)) == 1);
            channelBean.setOwnerId(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.OwnerId.columnName)));
            // The participant is stored as JSON and parsed into a ParticipantChannel.
            channelBean.setParticipant(JSONUtil.toBean(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Participant.columnName)), ParticipantChannel.class));
            channelBean.setParticipantCount(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.ParticipantCount.columnName)));
            channelBean.setStatus(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Status.columnName)));
            channelBean.setSubtitle(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Subtitle.columnName)));
            channelBean.setSubtype(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Subtype.columnName)));
            channelBean.setThumbnailId(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.ThumbnailId.columnName)));
            channelBean.setType(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Type.columnName)));
            channelBean.setCreatedAtLong(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.CreatedAtLong.columnName)));
            channelBean.setUpdatedAt(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.UpdatedAt.columnName)));
            channelBean.setCreatedBy(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.CreatedBy.columnName)));
            dbBean.setChannel(channelBean);
            list.add(dbBean);
        }
        cursor.close();
        return list;
    }


    public List<BCConversationDB> getChatArchList() {
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        return queryBuilder.where(queryBuilder.and(BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID()), BCConversationDBDao.Properties.MessageArchive.eq(1)))
                .orderDesc(BCConversationDBDao.Properties.SendAtLong).list();
    }

    public List<BCConversation> getChatArchExcludeBL() {
        // Same join and black-list filter as getBCExcludeBLAndArch, but only MessageArchive 1
        // rows. The ChannelBean built here does not read GroupNum.
        String sql = "select * from BCCONVERSATION_DB c " +
                " left join CHANNEL_BEAN_DB x on c.CHANNEL_ID" +
                " = x.ID " +
                " where " + BCConversationDBDao.Properties.UserId.columnName + "=?  and " +
                BCConversationDBDao.Properties.MessageArchive.columnName + "=1  and ( c.TARGET_USER_ID is null or " +
                "not exists (select * from BLACK_LIST_ENTITY_DB t " + " where c." +
                "TARGET_USER_ID = t.ID ) ) " +
                " ORDER BY " + BCConversationDBDao.Properties.SendAtLong.columnName + " DESC;";
        String[] args = {WeTalkCacheUtil.readPersonID()};
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, args);
        BCConversation dbBean;
        ChannelBean channelBean;
        List<BCConversation> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            dbBean = new BCConversation();

            dbBean.setUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.UserId.columnName)));
            dbBean.setMessage(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Message.columnName)));
            dbBean.setMessageType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageType.columnName)));
            dbBean.setStatus(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Status.columnName)));
            dbBean.setChannelId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ChannelId.columnName)));
            dbBean.setTitle(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Title.columnName)));
            dbBean.setUnreadMessage(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.UnreadMessage.columnName)));
            dbBean.setTargetUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.TargetUserId.columnName)));
            dbBean.setImageId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageId.columnName)));
            dbBean.setImageUrl(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageUrl.columnName)));
            dbBean.setSendAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAt.columnName)));
            dbBean.setSendAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAtLong.columnName)));
            dbBean.setStartReadAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAt.columnName)));
            dbBean.setStartReadAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAtLong.columnName)));
            dbBean.setStickyOnTop(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.StickyOnTop.columnName)) == 1);
            dbBean.setMuteNotifications(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MuteNotifications.columnName)) == 1);

            dbBean.setType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Type.columnName)));
            dbBean.setPublicUser(JSONUtil.toBean(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.PublicUser.columnName)), new TypeToken<MUserInfo>() {
            }.getType()));
            dbBean.setDraftRelevancyLocalId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyLocalId.columnName)));
            dbBean.setDraftText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftText.columnName)));
            dbBean.setDraftOrgText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftOrgText.columnName)));
            dbBean.setHasAitUnRead(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.HasAitUnRead.columnName)) == 1);
            dbBean.setChatId(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.ChatId.columnName)));
            dbBean.setDraftRelevancyType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyType.columnName)));
            dbBean.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastUpdateTime.columnName)));
            dbBean.setLastReadChatId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastReadChatId.columnName)));
            dbBean.setMessageArchive(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageArchive.columnName)) == 1);

            String channelId = cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Id.columnName));
            if (StringUtils.isBlank(channelId)) {
                list.add(dbBean);
                continue;
            }
            channelBean = new ChannelBean();
            channelBean.setId(channelId);
            channelBean.setAddress(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Address.columnName)));
            channelBean.setAdmin(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Admin.columnName)) == 1);
            channelBean.setDescription(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Description.columnName)));
            channelBean.setDestruct(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Destruct.columnName)) == 1);
            channelBean.setDestructType(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.DestructType.columnName)));
            channelBean.setInviteAudit(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.InviteAudit.columnName)));
            channelBean.setDisableSendMsg(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.DisableSendMsg.columnName)));
            channelBean.setHidePersonalInfo(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.HidePersonalInfo.columnName)));
            channelBean.setHidePersonalNickname(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.HidePersonalName.columnName)));
            channelBean.setName(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Name.columnName)));
            channelBean.setNamePinyin(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.NamePinyin.columnName)));
            channelBean.setNeedClick(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.NeedClick.columnName)) == 1);
            channelBean.setOwnerId(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.OwnerId.columnName)));
            channelBean.setParticipant(JSONUtil.toBean(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Participant.columnName)), ParticipantChannel.class));
            channelBean.setParticipantCount(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.ParticipantCount.columnName)));
            channelBean.setStatus(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Status.columnName)));
            channelBean.setSubtitle(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Subtitle.columnName)));
            channelBean.setSubtype(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Subtype.columnName)));
            channelBean.setThumbnailId(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.ThumbnailId.columnName)));
            channelBean.setType(cursor.getInt(cursor.getColumnIndex(ChannelBeanDBDao.Properties.Type.columnName)));
            channelBean.setCreatedAtLong(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.CreatedAtLong.columnName)));
            channelBean.setUpdatedAt(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.UpdatedAt.columnName)));
            channelBean.setCreatedBy(cursor.getString(cursor.getColumnIndex(ChannelBeanDBDao.Properties.CreatedBy.columnName)));
            dbBean.setChannel(channelBean);
            list.add(dbBean);
        }
        cursor.close();
        return list;
    }

    public void updateConversation(BCConversationDB bcConversationDB) {
        // A blank userId is filled with the current person id, as in saveBCConversation. The row
        // is written with the DAO's update directly rather than through SessionRepository, which
        // the save methods use.
        if (StringUtils.isBlank(bcConversationDB.getUserId())) {
            bcConversationDB.setUserId(WeTalkCacheUtil.readPersonID());
        }
        mSession.getBCConversationDBDao().update(bcConversationDB);
    }

    public List<BCConversationDB> getChatGroupListByKey(String searchKey) {

        // Conversations of type 2 for the current account whose title contains searchKey, most
        // recent first.
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        WhereCondition whereCondition1 = BCConversationDBDao.Properties.Type.eq(2);
        WhereCondition whereCondition2 = BCConversationDBDao.Properties.Title.like("%" + searchKey + "%");

        List<BCConversationDB> list = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID()),
                        whereCondition2
                )
        ).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();

        return list;

    }

    public List<BCConversationDB> getChatGroupAddressBookListByKey(String searchKey) {
        // Runs the same type-2 title search as getChatGroupListByKey.
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        WhereCondition whereCondition1 = BCConversationDBDao.Properties.Type.eq(2);
        WhereCondition whereCondition2 = BCConversationDBDao.Properties.Title.like("%" + searchKey + "%");
        List<BCConversationDB> list = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID()),
                        whereCondition2
                )
        ).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();
        return list;
    }



    public List<BCConversationDB> getNoRecentChatListByKey(String searchKey) {

        // Type-1 conversations of the current account whose title contains searchKey, inner-joined
        // to the contact table on TargetUserId, so only conversations with a stored contact match.
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        WhereCondition whereCondition1 = BCConversationDBDao.Properties.Type.eq(1);
        WhereCondition whereCondition2 = BCConversationDBDao.Properties.Title.like("%" + searchKey + "%");
        WhereCondition whereCondition3 = BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID());

        queryBuilder.join(BCConversationDBDao.Properties.TargetUserId,
                ContactDBBean.class, ContactDBBeanDao.Properties.TargetUserId);

        List<BCConversationDB> list = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        whereCondition3,
                        whereCondition2
                )
        ).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();

        return list;

    }

    public List<BCConversationDB> getRecentChatListByKey(String searchKey) {

        // Complement of getNoRecentChatListByKey: type-1 conversations with no contact row for the
        // target. The title pattern is bound as an argument, but % and _ inside searchKey still
        // act as wildcards.
        String sql = "select * from BCCONVERSATION_DB c where not exists (select * from CONTACT_DBBEAN t  where c.TARGET_USER_ID = t.TARGET_USER_ID ) and "
                + BCConversationDBDao.Properties.UserId.columnName + "=?  and " +
                BCConversationDBDao.Properties.Type.columnName + "=1  and "
                + BCConversationDBDao.Properties.Title.columnName + " like ? ORDER BY " + BCConversationDBDao.Properties.SendAtLong.columnName + " DESC;";
        String[] args = {WeTalkCacheUtil.readPersonID(), "%" + searchKey + "%"};
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, args);
        BCConversationDB dbBean;
        List<BCConversationDB> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            dbBean = new BCConversationDB();
            dbBean.setUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.UserId.columnName)));
            dbBean.setMessage(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Message.columnName)));
            dbBean.setMessageType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageType.columnName)));
            dbBean.setStatus(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Status.columnName)));
            dbBean.setChannelId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ChannelId.columnName)));
            dbBean.setTitle(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Title.columnName)));
            dbBean.setUnreadMessage(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.UnreadMessage.columnName)));
            dbBean.setTargetUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.TargetUserId.columnName)));
            dbBean.setImageId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageId.columnName)));
            dbBean.setImageUrl(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageUrl.columnName)));
            dbBean.setSendAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAt.columnName)));
            dbBean.setSendAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAtLong.columnName)));
            dbBean.setStartReadAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAt.columnName)));
            dbBean.setStartReadAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAtLong.columnName)));
            // Raw ints are passed to the database entity's setters, unlike the BCConversation
            // builders, which convert them to booleans. Fewer columns are read here than in
            // getRecentChatList.
            dbBean.setStickyOnTop(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.StickyOnTop.columnName)));
            dbBean.setMuteNotifications(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MuteNotifications.columnName)));
            dbBean.setType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Type.columnName)));
            dbBean.setPublicUser(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.PublicUser.columnName)));
            dbBean.setDraftRelevancyLocalId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyLocalId.columnName)));
            dbBean.setDraftText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftText.columnName)));
            list.add(dbBean);
        }
        cursor.close();
        return list;
    }

    //仅私聊排序时间
    public List<BCConversationDB> getRecentChatList() {

        // Type-1 conversations of the current account whose target user has no contact row,
        // ordered by SendAtLong descending. Each row is rebuilt by hand from the raw cursor.
        String sql = "select * from BCCONVERSATION_DB c " +
                " where not exists (select * from CONTACT_DBBEAN t " + " where c." +
                "TARGET_USER_ID = t." +
                "TARGET_USER_ID ) and " +
                BCConversationDBDao.Properties.UserId.columnName + "=?  and " +
                BCConversationDBDao.Properties.Type.columnName + "=1 ORDER BY " +
                BCConversationDBDao.Properties.SendAtLong.columnName + " DESC;";
        String[] args = {WeTalkCacheUtil.readPersonID()};
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, args);
        BCConversationDB dbBean;
        List<BCConversationDB> list = new ArrayList<>();
        while (cursor.moveToNext()) {

            dbBean = new BCConversationDB();
            dbBean.setUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.UserId.columnName)));
            dbBean.setMessage(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Message.columnName)));

            dbBean.setMessageType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageType.columnName)));
            dbBean.setStatus(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Status.columnName)));
            dbBean.setChannelId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ChannelId.columnName)));
            dbBean.setTitle(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.Title.columnName)));
            dbBean.setUnreadMessage(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.UnreadMessage.columnName)));
            dbBean.setTargetUserId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.TargetUserId.columnName)));
            dbBean.setImageId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageId.columnName)));
            dbBean.setImageUrl(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.ImageUrl.columnName)));
            dbBean.setSendAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAt.columnName)));
            dbBean.setSendAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.SendAtLong.columnName)));
            dbBean.setStartReadAt(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAt.columnName)));
            dbBean.setStartReadAtLong(cursor.getLong(cursor.getColumnIndex(BCConversationDBDao.Properties.StartReadAtLong.columnName)));
            dbBean.setStickyOnTop(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.StickyOnTop.columnName)));
            dbBean.setMuteNotifications(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MuteNotifications.columnName)));
            dbBean.setType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.Type.columnName)));


            dbBean.setPublicUser(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.PublicUser.columnName)));
            dbBean.setDraftRelevancyLocalId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyLocalId.columnName)));
            dbBean.setDraftText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftText.columnName)));
            dbBean.setDraftOrgText(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftOrgText.columnName)));
            dbBean.setHasAitUnRead(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.HasAitUnRead.columnName)));
            dbBean.setChatId(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.ChatId.columnName)));
            dbBean.setDraftRelevancyType(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.DraftRelevancyType.columnName)));
            dbBean.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastUpdateTime.columnName)));
            dbBean.setLastReadChatId(cursor.getString(cursor.getColumnIndex(BCConversationDBDao.Properties.LastReadChatId.columnName)));
            dbBean.setMessageArchive(cursor.getInt(cursor.getColumnIndex(BCConversationDBDao.Properties.MessageArchive.columnName)));


            // Attaches the hand-built entity to the session, as a DAO load would, so session-bound
            // entity methods can work on it.
            dbBean.__setDaoSession(mSession);
            list.add(dbBean);
        }
        cursor.close();
        return list;
    }

    public List<BCConversationDB> getBCConversationDBListByLikeKey(String key) {
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        // Conversations of the current account of any type whose title contains key, newest first.
        return queryBuilder.where(
                queryBuilder.and(
                        BCConversationDBDao.Properties.Title.like("%" + key + "%"),
                        BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID())
                )
        ).orderDesc(BCConversationDBDao.Properties.SendAtLong).list();
    }

    public BCConversationDB getConversationByID(String id) {
        return mSession.getBCConversationDBDao().load(id);
    }

    public BCConversation getSessionByID(String id) {
        // Reads through SessionRepository, which returns the display bean rather than the database
        // row that getConversationByID returns.
        return SessionRepository.getInstance().querySessionById(id);
    }

    public long getConversationMaxUpdateTime() {
        long maxTime = 0;
        // For an empty table, SQLite returns a NULL max, which the cursor reads as 0. The loop
        // keeps the value of the last row, and this query returns a single row.
        String sql = "select max(" + BCConversationDBDao.Properties.UpdatedAtLong.columnName + ")" + " from BCCONVERSATION_DB;";
        Cursor cursor = mSession.getBCConversationDBDao().getDatabase().rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            maxTime = cursor.getLong(0);
        }
        cursor.close();
        return maxTime;
    }

    public long getContactMaxUpdateTime() {
        long maxTime = 0;
        // Same single-row max query over the contact table's UpdatedAtLong.
        String sql = "select max(" + ContactDBBeanDao.Properties.UpdatedAtLong.columnName + ")" + " from CONTACT_DBBEAN;";
        Cursor cursor = mSession.getContactDBBeanDao().getDatabase().rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            maxTime = cursor.getLong(0);
        }
        cursor.close();
        return maxTime;
    }

    public List<BCConversationDB> getConversationAll() {
        return mSession.getBCConversationDBDao().loadAll();
    }

    public List<BCConversation> getSynMsgConversationDBAll() {
        // Every stored sync-message row, converted one by one with ObjUtil.convertSynMsg, in load
        // order.
        List<SynMsgConversationDB> dbList = mSession.getSynMsgConversationDBDao().loadAll();
        List<BCConversation> list = new ArrayList<>();
        BCConversation bCConversation;
        for (SynMsgConversationDB item : dbList) {
            bCConversation = ObjUtil.convertSynMsg(item);
            list.add(bCConversation);
        }
        return list;
    }

    public BCConversationDB getConversationByUserId(String targetUserId) {
        QueryBuilder<BCConversationDB> queryBuilder = mSession.getBCConversationDBDao().queryBuilder();
        WhereCondition whereCondition1 = BCConversationDBDao.Properties.TargetUserId.eq(targetUserId);
        WhereCondition whereCondition2 = BCConversationDBDao.Properties.Type.eq(1);
        // The type-1 conversation of the current account with this target user; the first row when
        // several match, or null.
        List<BCConversationDB> list = queryBuilder.where(
                queryBuilder.and(
                        whereCondition1,
                        BCConversationDBDao.Properties.UserId.eq(WeTalkCacheUtil.readPersonID()),
                        whereCondition2
                )
        ).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }



    public Observable<List<BCConversation>> querySameMemberGroup(final List<String> userIds) {
        // The list is copied before the current user's id from CacheUserData is added, so the
        // caller's list is left unchanged. The query runs on RxSchedulers.io through
        // getObservable, and getCommonGroupUserList decides which groups qualify.
        return getObservable(new OnSubscribe<List<BCConversation>>() {
            @Override
            protected List<BCConversation> get() {
                List<String> tempList = new ArrayList<>(userIds);
                tempList.add(CacheUserData.getInstance().readPersonID());
                return LocalRepository.getInstance().getCommonGroupUserList(tempList);
            }
        });
    }

    public List<CollectItemDB> getCollectionList() {
        // All collected items, newest CreatedAtLong first.
        return mSession.getCollectItemDBDao().queryBuilder().orderDesc(CollectItemDBDao.Properties.CreatedAtLong).list();
    }

    public List<BlackListEntityDB> getBlackList() {
        // Every black-list row, with no account filter.
        return mSession.getBlackListEntityDBDao().loadAll();
    }

    public BlackListEntityDB getOneBlackList(String userId) {
        return mSession.getBlackListEntityDBDao().load(userId);
    }

    public void deleteOnlineBean(String userIds) {
    }

    public OnlineBeanDB getOnlineBeanByUserId(String userId) {
        // Reads only UserOnlineCache, never the table, and returns null when the cache has no
        // entry.
        OnlineBean onlineBean = UserOnlineCache.getInstance().getData(userId);
        if (onlineBean == null) {
            return null;
        }
        return ObjUtil.convert(onlineBean);
    }


    public List<OnlineBeanDB> getOnlineBeanAll() {
        return mSession.getOnlineBeanDBDao().loadAll();
    }

    public MUserInfoDB getMUserInfoDB(String userId) {
        // Reads through UserRepository and converts the result, while getMUserInfoDBFormDB below
        // loads the table row directly.
        return ObjUtil.convert(UserRepository.getInstance().queryUserById(userId));
    }

    public MUserInfoDB getMUserInfoDBFormDB(String userId) {
        // Direct primary-key load from this session's user table; null when the user is not
        // stored.
        return mSession.getMUserInfoDBDao().load(userId);
    }

    public List<MUserInfoDB> getAllMUserInfoDB() {
        return mSession.getMUserInfoDBDao().loadAll();
    }

    public MUserInfoDB getMUserInfoDBByPhone(String phone) {
        QueryBuilder<MUserInfoDB> mUserInfoDBQueryBuilder = mSession.getMUserInfoDBDao().queryBuilder();
        // The first user with this phone, or null. With several matches the pick is whatever the
        // query lists first.
        List<MUserInfoDB> list = mUserInfoDBQueryBuilder.where(MUserInfoDBDao.Properties.Phone.eq(phone)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<String> getContainsGroupUserList(List<String> userIds) {
        // Builds one ? per id and binds the ids in order. It keeps channels in which the number of
        // status-10 membership rows for those ids equals the list size. Example: ids [a, b] give
        // "in ( ?,? )" with HAVING COUNT = 2, so a channel where both are active members is
        // returned.
        String userIdsParm = "";
        String[] args = new String[userIds.size()];
        int index = 0;
        for (String userId : userIds) {
            userIdsParm += ",?";
            args[index++] = String.valueOf(userId);
        }
        // Drops the leading comma: ",?,?" becomes "?,?".
        userIdsParm = userIdsParm.replaceFirst(",", "");
        String sql = "select " + ParticipantChannelDBDao.Properties.ChannelId.columnName + " from PARTICIPANT_CHANNEL_DB" +
                " where " + ParticipantChannelDBDao.Properties.UserId.columnName +
                " in ( " + userIdsParm + " ) " + " and " + ParticipantChannelDBDao.Properties.Status.columnName + " = 10 " + " GROUP BY "
                + ParticipantChannelDBDao.Properties.ChannelId.columnName + " HAVING  COUNT ( "
                + ParticipantChannelDBDao.Properties.ChannelId.columnName + " ) = " + userIds.size() + " ;";
        Cursor cursor = mSession.getParticipantChannelDBDao().getDatabase().rawQuery(sql, args);
        List<String> channelIds = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The list size also appears as a number in the HAVING clause. Repeating an id raises
            // the required count without adding matching rows, so such a list matches fewer
            // channels.
            channelIds.add(cursor.getString(cursor.getColumnIndex(ParticipantChannelDBDao.Properties.ChannelId.columnName)));
        }
        cursor.close();
        return channelIds;
    }

    /**
     * The inner select keeps channels where the given ids account for exactly userIds.size()
     * membership rows of any status. The outer select then keeps those whose total status-10 rows,
     * across all members, also equal that size. Example: ids [me, a, b] match a group whose only
     * active members are those three; a fourth active member excludes the group.
     */
    public List<BCConversation> getCommonGroupUserList(List<String> userIds) {
        String userIdsParm = "";
        String[] args = new String[userIds.size()];
        int index = 0;
        for (String userId : userIds) {
            userIdsParm += ",?";
            args[index++] = String.valueOf(userId);
        }
        userIdsParm = userIdsParm.replaceFirst(",", "");
        String channelIdColumn = ParticipantChannelDBDao.Properties.ChannelId.columnName;
        String userIdColumn = ParticipantChannelDBDao.Properties.UserId.columnName;
        String sql = "SELECT "
                + channelIdColumn +
                " FROM PARTICIPANT_CHANNEL_DB WHERE " + ParticipantChannelDBDao.Properties.Status.columnName + " = 10 " +
                " and " + channelIdColumn
                + " IN ( SELECT " + " "
                + channelIdColumn
                + " FROM PARTICIPANT_CHANNEL_DB WHERE " + userIdColumn
                + " IN ( " + userIdsParm + " ) "
                + " GROUP BY "
                + channelIdColumn
                + " HAVING "
                + " COUNT( "
                + channelIdColumn
                + " )"
                + " = " + userIds.size() + ")"
                + "  GROUP BY "
                + channelIdColumn
                + " HAVING COUNT( "
                + channelIdColumn
                + " )"
                + " = " + userIds.size() + " ;";
        Cursor cursor = mSession.getParticipantChannelDBDao().getDatabase().rawQuery(sql, args);
        List<String> channelIds = new ArrayList<>();
        while (cursor.moveToNext()) {
            channelIds.add(cursor.getString(cursor.getColumnIndex(ParticipantChannelDBDao.Properties.ChannelId.columnName)));
        }
        cursor.close();

        List<BCConversation> list = new ArrayList<>();
        BCConversation bCConversation;
        // The matching channels are loaded in one IN query and rebuilt as conversations. Only
        // groups that GroupHelper reports as the user's own, and that do not disable sending to
        // the user, are kept.
        List<ChannelBeanDB> groupList = mSession.getChannelBeanDBDao().queryBuilder().where(ChannelBeanDBDao.Properties.Id.in(channelIds)).list();
        for (ChannelBeanDB item : groupList) {
            bCConversation = new BCConversation();
            bCConversation.setChannel(ObjUtil.convert(item));
            bCConversation.setChannelId(item.getId());
            bCConversation.setType(item.getType());
            bCConversation.setTitle(item.getName());
            bCConversation.setStatus(item.getStatus());
            if (GroupHelper.isMyGroup(item.getId()) && !GroupHelper.isDisableSendMsgToMe(item.getId())) {
                // The newest message cached in ChatManger is preferred, and the database query is
                // the fallback. With neither, SendAtLong stays unset on the conversation.
                MyMessageDB newMsgDB = ChatManger.getInstance().getNewMsgDBByChannelId(item.getId());
                if (newMsgDB == null) {
                    newMsgDB = getInstance().getOneNewMessageDB(item.getId());
                }
                if (newMsgDB != null) {
                    bCConversation.setSendAtLong(newMsgDB.getCreatedAt());
                }

                list.add(bCConversation);
            }
        }
        return list;
    }

    public int getGroupUserNum(String channelId) {
        QueryBuilder<ParticipantChannelDB> channelDBQueryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // Members with status 10 only, counted in SQL without loading rows.
        return (int) channelDBQueryBuilder.where(channelDBQueryBuilder.and(ParticipantChannelDBDao.Properties.ChannelId.eq(channelId), ParticipantChannelDBDao.Properties.Status.eq(10))).count();
    }

    public List<ParticipantChannelDB> getGroupUserList(String channelId) {
        QueryBuilder<ParticipantChannelDB> channelDBQueryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // Members with status 10 or 18, owners first, then LastSeen ascending, then Id ascending
        // as a tie-break.
        return channelDBQueryBuilder.
                where(
                        ParticipantChannelDBDao.Properties.ChannelId.eq(channelId), channelDBQueryBuilder.
                                or(ParticipantChannelDBDao.Properties.Status.eq(10), ParticipantChannelDBDao.Properties.Status.eq(18))
                ).
                orderDesc(ParticipantChannelDBDao.Properties.Owner).
                orderAsc(ParticipantChannelDBDao.Properties.LastSeen, ParticipantChannelDBDao.Properties.Id).list();
    }

    public List<RobotBeanDB> getGroupRobotList(String channelId) {
        // Robots of the channel in creation order.
        return mSession.getRobotBeanDBDao().queryBuilder().where(RobotBeanDBDao.Properties.ChannelId.eq(channelId)).orderAsc(RobotBeanDBDao.Properties.CreatedAtLong).list();
    }

    public List<ParticipantChannelDB> getGroupUser4List(String channelId) {
        QueryBuilder<ParticipantChannelDB> channelDBQueryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // Same filter and ordering as getGroupUserList, limited to the first 4 rows.
        return channelDBQueryBuilder.
                where(channelDBQueryBuilder.
                        and(ParticipantChannelDBDao.Properties.ChannelId.eq(channelId),
                                channelDBQueryBuilder.or(ParticipantChannelDBDao.Properties.Status.eq(10), ParticipantChannelDBDao.Properties.Status.eq(18)))).
                orderDesc(ParticipantChannelDBDao.Properties.Owner).
                orderAsc(ParticipantChannelDBDao.Properties.LastSeen, ParticipantChannelDBDao.Properties.Id).limit(4).list();
    }

    //所有禁言成员
    public List<ParticipantChannelDB> getDisableSendMsgList(String channelId) {
        QueryBuilder<ParticipantChannelDB> channelDBQueryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // Active members with DisableSendMsg 1, owners first, then by DisableSendMsgTimeLong and
        // Id, both descending.
        return channelDBQueryBuilder.
                where(channelDBQueryBuilder.
                        and(ParticipantChannelDBDao.Properties.ChannelId.eq(channelId),
                                ParticipantChannelDBDao.Properties.Status.eq(10),
                                ParticipantChannelDBDao.Properties.DisableSendMsg.eq(1))).
                orderDesc(ParticipantChannelDBDao.Properties.Owner).
                orderDesc(ParticipantChannelDBDao.Properties.DisableSendMsgTimeLong, ParticipantChannelDBDao.Properties.Id).list();
    }


    public List<ParticipantChannelDB> getAllGroupMembersByUserId(String userId) {
        QueryBuilder<ParticipantChannelDB> queryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // Every active membership of one user across all channels.
        return queryBuilder.where(queryBuilder.and(ParticipantChannelDBDao.Properties.Status.eq(10), ParticipantChannelDBDao.Properties.UserId.eq(userId))).list();
    }

    public CollectItemDB getCollectionItemById(String id) {
        return mSession.getCollectItemDBDao().load(id);
    }

    public List<CollectItemBean> getCollectListByKey(String key) {
        // Collect items whose SourceRemark contains key, newest first. Each converted bean is
        // tagged with key.
        List<CollectItemDB> dbList = mSession.getCollectItemDBDao().queryBuilder().where(
                CollectItemDBDao.Properties.SourceRemark.like("%" + key + "%")
        ).orderDesc(CollectItemDBDao.Properties.CreatedAtLong).list();
        List<CollectItemBean> list = new ArrayList<>();
        CollectItemBean bean;
        for (CollectItemDB item : dbList) {
            bean = ObjUtil.convert(item);
            bean.setKey(key);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    public List<CollectionDetailBean> getCollectDetailPicList() {
        QueryBuilder<CollectionDetailBeanDB> queryBuilder = mSession.getCollectionDetailBeanDBDao().queryBuilder();
        // Image and video collection details, newest CreatedAtLong first, converted one by one.
        List<CollectionDetailBeanDB> dbList = queryBuilder.where(queryBuilder.or(CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.IMAGE_CHAT.getValue()), CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.VIDEO_CHAT.getValue()))).orderDesc(CollectionDetailBeanDBDao.Properties.CreatedAtLong).list();
        List<CollectionDetailBean> list = new ArrayList<>();
        CollectionDetailBean bean;
        for (CollectionDetailBeanDB item : dbList) {
            bean = ObjUtil.convert(item);
            list.add(bean);
        }
        return list;
    }

    public List<CollectItemBean> getCollectDetailListByKey(String key) {
        QueryBuilder<CollectionDetailBeanDB> queryBuilder = mSession.getCollectionDetailBeanDBDao().queryBuilder();
        // A detail matches on message text for general chats, on location name or detail for
        // locations, or on file name for files. Each hit is then mapped to its parent collect
        // item.
        WhereCondition whereCondition1 = queryBuilder.and(CollectionDetailBeanDBDao.Properties.Message.like("%" + key + "%"), CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.GENERAL_CHAT.getValue()));
        WhereCondition whereCondition2 = CollectionDetailBeanDBDao.Properties.LocationName.like("%" + key + "%");
        WhereCondition whereCondition3 = CollectionDetailBeanDBDao.Properties.LocationDetail.like("%" + key + "%");
        WhereCondition whereCondition4 = CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue());
        WhereCondition whereCondition5 = queryBuilder.and(queryBuilder.or(whereCondition2, whereCondition3), whereCondition4);
        WhereCondition whereCondition6 = queryBuilder.and(CollectionDetailBeanDBDao.Properties.FileName.like("%" + key + "%"), CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue()));
        List<CollectionDetailBeanDB> dbList = queryBuilder.where(
                queryBuilder.or(
                        whereCondition1,
                        whereCondition5,
                        whereCondition6
                )).orderDesc(CollectionDetailBeanDBDao.Properties.CreatedAtLong).list();
        List<CollectItemBean> list = new ArrayList<>();
        CollectionDetailBean bean;
        for (CollectionDetailBeanDB item : dbList) {
            bean = ObjUtil.convert(item);
            bean.getCollectionId();
            CollectItemDB db = getCollectionItemById(bean.getCollectionId());
            boolean isSave = false;
            // The parent is added only once: each hit compares its parent's id against items
            // already in the list. Parents keep the order of their first matching detail, newest
            // first, and each is tagged with key.
            for (CollectItemBean addedItem : list) {
                CollectItemBean collectItem = ObjUtil.convert(db);
                if (addedItem.getId().equals(collectItem.getId())) {
                    isSave = true;
                }
            }
            if (!isSave) {
                CollectItemBean collectItem = ObjUtil.convert(db);
                collectItem.setKey(key);
                list.add(collectItem);
            }
        }
        return list;
    }

    public CollectionDetailBean getCollectDetailByLocalId(String localId) {
        return ObjUtil.convert(mSession.getCollectionDetailBeanDBDao().load(localId));
    }

    public List<CollectItemBean> getCollectListByCondition(int type) {
        // Runs two switches on type. The first fills the list from collect items for 2 (has voice)
        // and 3 (chat record). The second builds one item per matching detail for 1 (image or
        // video), 4 (location) and 5 (file). Any other type returns null.
        QueryBuilder<CollectItemDB> queryBuilder = mSession.getCollectItemDBDao().queryBuilder();
        List<CollectItemBean> list = null;
        switch (type) {
            case 1://   私藏图片
                break;
            case 2://   私藏语音
                List<CollectItemDB> dbList = queryBuilder.where(CollectItemDBDao.Properties.IsHasVoice.eq(true)).orderDesc(CollectItemDBDao.Properties.CreatedAtLong).list();
                list = new ArrayList<>();
                CollectItemBean bean;
                for (CollectItemDB item : dbList) {
                    bean = ObjUtil.convert(item);
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                break;
            case 3://   私藏聊天记录
                dbList = queryBuilder.where(CollectItemDBDao.Properties.IsChatRecord.eq(true)).orderDesc(CollectItemDBDao.Properties.CreatedAtLong).list();
                list = new ArrayList<>();
                for (CollectItemDB item : dbList) {
                    bean = ObjUtil.convert(item);
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                break;
            case 4://   私藏位置
                break;
            case 5://私藏文件
                break;
        }

        QueryBuilder<CollectionDetailBeanDB> detailQueryBuilder = mSession.getCollectionDetailBeanDBDao().queryBuilder();
        switch (type) {
            case 1://   私藏图片
                List<CollectionDetailBeanDB> detailDbList = detailQueryBuilder.where(
                        detailQueryBuilder.or(
                                CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.IMAGE_CHAT.getValue()),
                                CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.VIDEO_CHAT.getValue())
                        )).orderDesc(CollectionDetailBeanDBDao.Properties.CreatedAtLong).list();
                list = new ArrayList<>();
                CollectItemBean itemBean;
                CollectionDetailBean collectionDetailBean;
                for (CollectionDetailBeanDB item : detailDbList) {
                    collectionDetailBean = ObjUtil.convert(item);
                    // Each item is built from one detail only: the detail's collection id, its
                    // time and a one-element detail list. A collection with several matching
                    // details therefore appears several times.
                    itemBean = new CollectItemBean();

                    List<CollectionDetailBean> detailList = new ArrayList<>();
                    detailList.add(collectionDetailBean);

                    itemBean.setId(collectionDetailBean.getCollectionId());
                    itemBean.setCreatedAtLong(collectionDetailBean.getCreatedAtLong());
                    itemBean.setCollectDetails(detailList);
                    list.add(itemBean);
                }
                break;
            case 2://   私藏语音
                break;
            case 3://   私藏聊天记录
                break;
            case 4://   私藏位置
                detailDbList = detailQueryBuilder.where(CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue())).orderDesc(CollectionDetailBeanDBDao.Properties.CreatedAtLong).list();
                list = new ArrayList<>();
                for (CollectionDetailBeanDB item : detailDbList) {
                    collectionDetailBean = ObjUtil.convert(item);
                    itemBean = new CollectItemBean();

                    List<CollectionDetailBean> detailList = new ArrayList<>();
                    detailList.add(collectionDetailBean);

                    itemBean.setId(collectionDetailBean.getCollectionId());
                    itemBean.setCreatedAtLong(collectionDetailBean.getCreatedAtLong());
                    itemBean.setCollectDetails(detailList);
                    list.add(itemBean);
                }
                break;
            case 5://私藏文件
                detailDbList = detailQueryBuilder.where(CollectionDetailBeanDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue())).orderDesc(CollectionDetailBeanDBDao.Properties.CreatedAtLong).list();
                list = new ArrayList<>();
                for (CollectionDetailBeanDB item : detailDbList) {
                    collectionDetailBean = ObjUtil.convert(item);
                    itemBean = new CollectItemBean();

                    List<CollectionDetailBean> detailList = new ArrayList<>();
                    detailList.add(collectionDetailBean);

                    itemBean.setId(collectionDetailBean.getCollectionId());
                    itemBean.setCreatedAtLong(collectionDetailBean.getCreatedAtLong());
                    itemBean.setCollectDetails(detailList);
                    list.add(itemBean);
                }
                break;
            default:
                break;
        }
        return list;
    }

    public ParticipantChannelDB getGroupManager(String channelId) {
        QueryBuilder<ParticipantChannelDB> channelDBQueryBuilder = mSession.getParticipantChannelDBDao().queryBuilder();
        // The active member with Owner 1 in the channel, or null when there is none.
        List<ParticipantChannelDB> dbList = channelDBQueryBuilder.where(channelDBQueryBuilder.and(ParticipantChannelDBDao.Properties.ChannelId.eq(channelId), ParticipantChannelDBDao.Properties.Status.eq(10), ParticipantChannelDBDao.Properties.Owner.eq(1))).list();
        if (dbList != null && dbList.size() > 0) {
            return dbList.get(0);
        }
        return null;
    }

    public ParticipantChannelDB getGroupUserByChannelIdAndUserId(String channelId, String userId) {
        // Reads through GroupMemberRepository and converts the member; null when no member is
        // found.
        ParticipantChannel channel = GroupMemberRepository.getInstance().queryGroupMember(channelId, userId);
        if (channel != null) {
            return ObjUtil.convert(channel);
        }
        return null;
    }

    public RobotBeanDB getGroupRobotBy(String robotId) {
        // Found with an Id query rather than a primary-key load, and returns the first row or
        // null.
        List<RobotBeanDB> robotBeanDBList = mSession.getRobotBeanDBDao().queryBuilder().where(RobotBeanDBDao.Properties.Id.eq(robotId)).list();
        if (robotBeanDBList != null && robotBeanDBList.size() > 0) {
            return robotBeanDBList.get(0);
        }
        return null;
    }

    public List<EmojiPackageBeanDB> getAllEmojiPackage() {
        return mSession.getEmojiPackageBeanDBDao().loadAll();
    }

    public long getEmojiPackageMaxUpdateTime() {
        QueryBuilder<EmojiPackageBeanDB> channelDBQueryBuilder = mSession.getEmojiPackageBeanDBDao().queryBuilder();
        long maxTime = 0;
        // Largest UpdatedAtLong among the emoji packages. An empty table yields a NULL max, which
        // the cursor reads as 0.
        String sql = "select max(" + EmojiPackageBeanDBDao.Properties.UpdatedAtLong.columnName + ")" + " from EMOJI_PACKAGE_BEAN_DB;";
        Cursor cursor = mSession.getEmojiPackageBeanDBDao().getDatabase().rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            maxTime = cursor.getLong(0);
        }
        cursor.close();
        return maxTime;
    }

    public long getEmojiPackageMaxCreateTime() {
        QueryBuilder<EmojiPackageBeanDB> channelDBQueryBuilder = mSession.getEmojiPackageBeanDBDao().queryBuilder();
        long maxTime = 0;
        // Same as the update-time query, over CreatedAtLong.
        String sql = "select max(" + EmojiPackageBeanDBDao.Properties.CreatedAtLong.columnName + ")" + " from EMOJI_PACKAGE_BEAN_DB;";
        Cursor cursor = mSession.getEmojiPackageBeanDBDao().getDatabase().rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            maxTime = cursor.getLong(0);
        }
        cursor.close();
        return maxTime;
    }

    public EmojiPackageBeanDB getEmojiPackageByPackageId(String emojiPackageId) {
        return mSession.getEmojiPackageBeanDBDao().load(emojiPackageId);
    }

    public List<ShopEmojiDB> getEmojiDetailListByPackageId(String emojiPackageId) {
        // Stickers whose StickerId equals the package id, the link that deleteEmojiPackageDetail
        // also deletes by.
        return mSession.getShopEmojiDBDao().queryBuilder().where(ShopEmojiDBDao.Properties.StickerId.eq(emojiPackageId)).list();
    }

    /**
     * Uses reflection to find the public nested class named Properties on entityClass, then orders
     * queryBuilder descending by its static Property field named orderName. With no such class it
     * does nothing. A missing or inaccessible field is logged and skipped, leaving the query
     * unordered. The Class passed to f.get is ignored, because the field is static.
     */
    private <T> void queryOrderBy(QueryBuilder queryBuilder, Class<T> entityClass, String orderName) {
        Class<?> rst = null;
        for (Class<?> clazz : entityClass.getClasses()) {
            if (clazz.getSimpleName().equals("Properties")) {
                rst = clazz;
                break;
            }
        }
        if (rst == null) return;
        try {
            Field f = rst.getField(orderName);
            queryBuilder.orderDesc((Property) f.get(rst));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    private <T> Single<List<T>> queryToRx(final QueryBuilder<T> queryBuilder) {
        // The list call runs when a subscriber subscribes, not when the Single is built. A null
        // result is replaced with an empty list, so success always delivers a list.
        return Single.create(new SingleOnSubscribe<List<T>>() {
            @Override
            public void subscribe(SingleEmitter<List<T>> e) throws Exception {
                List<T> list = queryBuilder.list();
                e.onSuccess(list == null ? new ArrayList<T>(1) : list);
            }
        });
    }

    public List<SokectDeleteConversationDB> getAllSokectDeleteConversationDB() {
        // Returns a new empty list for a null or empty result, so callers can iterate without a
        // null check.
        List<SokectDeleteConversationDB> list = mSession.getSokectDeleteConversationDBDao().loadAll();
        if (null == list || list.isEmpty()) {
            return new ArrayList<>();
        }
        return list;
    }
    //=================================查询获取数据的代码 end====================================
    //=================================删除的代码 start====================================

    public void deleteContacts() {
        // Deletes every contact row, for all accounts.
        mSession.getContactDBBeanDao().deleteAll();
    }

    public void deleteChat(List<BCConversationDB> bcConversationDBS) {
        // The session delete is owned by SessionRepository.
        SessionRepository.getInstance().deleteSession(bcConversationDBS);
    }

    public void deleteChat(String channelId) {
        // The collect conversation is kept and only its message text is cleared; any other
        // conversation is deleted by id. The sync-message row for the channel is removed in both
        // cases.
        if (SessionHelper.isCollect(channelId)) {
            SessionRepository.getInstance().updateMessage(channelId, "");
        } else {
            SessionRepository.getInstance().deleteSessionById(channelId);
        }

        getInstance().deleteSynMsgConversationList(channelId);
    }

    public void deleteMessageDBList(List<String> messageList) {
        // The keys are localIds, the message primary key. The event is posted after the delete so
        // listeners reload without the removed rows.
        mSession.getMyMessageDBDao().deleteByKeyInTx(messageList);
        EventBusUtil.post("refresh_delete_message");
    }

    public void deleteAllMessageDBList(List<MyMessageDB> messageList) {
        // Deletes every row in the message table, across all channels and accounts.
        mSession.getMyMessageDBDao().deleteAll();
    }


    public void deleteOneMessageDB(String localId) {
        // Primary-key delete by localId.
        mSession.getMyMessageDBDao().deleteByKey(localId);
    }

    public void deleteOneMessageDBByMsgId(String messageId) {
        // Deletes by server id across all channels, in one SQL statement.
        WhereCondition cond1 = MyMessageDBDao.Properties.Id.eq(messageId);
        mSession.getMyMessageDBDao().queryBuilder().where(cond1).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteOneMessageDBByMsgId2(String channelId, String messageId) {
        // Deletes by server id, limited to one channel.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition cond1 = queryBuilder.and(MyMessageDBDao.Properties.Id.eq(messageId), MyMessageDBDao.Properties.ChannelId.eq(channelId));
        queryBuilder.where(
                cond1
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllMessageDBByChannelId(String channelId) {
        // The channel's gift statuses are deleted before its messages.
        deleteGiftStatusList(channelId);
        mSession.getMyMessageDBDao().queryBuilder().where(MyMessageDBDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除所有阅后即焚时间到的消息
    public void deleteAllDestroyMessageDB() {
        // Deletes destruct rows whose MsgReadTime is at or before now, the same rows the read
        // queries already hide. A destruct row whose read time is still 0 is deleted too, since 0
        // is at or before now. detachAll keeps deleted rows from being served from greenDAO's
        // entity cache.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition cond1 = MyMessageDBDao.Properties.Destruct.eq(1);
        WhereCondition cond2 = MyMessageDBDao.Properties.MsgReadTime.le(NetTimeUtil.currentTimeMillis());
        mSession.getMyMessageDBDao().queryBuilder().where(
                queryBuilder.and(cond1, cond2)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        mSession.getMyMessageDBDao().detachAll();
    }

    //删除创建时间超过一周的所有消息
    public void deleteAllTimeoutMessageDB() {
        // Removes messages older than 604,800,000 ms (one week). The cutoff comes from the device
        // clock, System.currentTimeMillis, whereas saveMessageList's cutoff uses NetTimeUtil.
        WhereCondition cond1 = MyMessageDBDao.Properties.CreatedAt.le(System.currentTimeMillis() - 7 * 24 * 3600 * 1000);
        mSession.getMyMessageDBDao().queryBuilder().where(
                cond1
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        mSession.getMyMessageDBDao().detachAll();
    }


    //删除所有消息
    public void deleteAllMessageDB() {
        // Clears the whole message table with a DAO deleteAll.
        mSession.getMyMessageDBDao().deleteAll();
    }


    public void deleteAllDestroyMessageDBByChannelId(String channelId) {
        // Same expiry rule as deleteAllDestroyMessageDB, limited to one channel.
        QueryBuilder<MyMessageDB> queryBuilder = mSession.getMyMessageDBDao().queryBuilder();
        WhereCondition cond1 = MyMessageDBDao.Properties.ChannelId.eq(channelId);
        WhereCondition cond2 = MyMessageDBDao.Properties.Destruct.eq(1);
        WhereCondition cond3 = MyMessageDBDao.Properties.MsgReadTime.le(NetTimeUtil.currentTimeMillis());
        mSession.getMyMessageDBDao().queryBuilder().where(
                queryBuilder.and(cond1, cond2, cond3)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        mSession.getMyMessageDBDao().detachAll();
    }

    public void deleteGroupMember(List<ParticipantChannel> participantChannelDBList) {
        // Collects each member's localId and has GroupMemberRepository mark those members deleted
        // rather than removing the rows here.
        List<String> messageIds = new ArrayList<>();
        for (ParticipantChannel item : participantChannelDBList) {
            messageIds.add(item.getLocalId());
        }
        GroupMemberRepository.getInstance().markDeleteByMemberId(messageIds);
    }

    public void deleteGroupMember(String channelId, String userId) {
        // Marks one member of one channel deleted through GroupMemberRepository.
        GroupMemberRepository.getInstance().markDeleteByUserId(channelId, userId);
    }

    public void deleteRobot(String robotId) {
        // Deletes by robot id with a query. deleteSingleGroupRobot below does the same through
        // deleteByKey.
        WhereCondition cond1 = RobotBeanDBDao.Properties.Id.eq(robotId);
        mSession.getRobotBeanDBDao().queryBuilder().where(
                cond1
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteCollection(String collectionId) {
        // The collect item is deleted first, then every detail whose CollectionId points to it.
        mSession.getCollectItemDBDao().deleteByKey(collectionId);
        WhereCondition cond1 = CollectionDetailBeanDBDao.Properties.CollectionId.eq(collectionId);
        mSession.getCollectionDetailBeanDBDao().queryBuilder().where(
                cond1
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteBlackList(BlackListEntityDB channelBeanDB) {
        // Deletes one entity. The object passed must carry the primary key.
        mSession.getBlackListEntityDBDao().delete(channelBeanDB);
    }

    public void deleteAllBlackList() {
        // Deletes every black-list row.
        mSession.getBlackListEntityDBDao().deleteAll();
    }


    public void deleteChannelByChannelId(String channelId) {
        // Primary-key delete of one channel from the local channel table.
        mSession.getChannelBeanDBDao().deleteByKey(channelId);
    }

    public void deleteChannelAll() {
        mSession.getChannelBeanDBDao().deleteAll();
    }

    public void deleteLocalExtendChannelDB(String channelID) {
        // Removes the channel's extended local row by its channel id.
        mSession.getLocalExtendChannelDBDao().deleteByKey(channelID);
    }

    public void deleteSokectDeleteConversationDB(String id) {
        mSession.getSokectDeleteConversationDBDao().deleteByKey(id);
    }

    public void deleteGroupRobots(String channelId) {
        // Deletes every robot of the channel in one statement.
        mSession.getRobotBeanDBDao().queryBuilder().where(RobotBeanDBDao.Properties.ChannelId.eq(channelId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteSingleGroupRobot(String robotId) {
        mSession.getRobotBeanDBDao().deleteByKey(robotId);
    }

    public void deleteEmojiPackage(String packageId) {
        // Removes the package row only; its stickers remain until deleteEmojiPackageDetail is
        // called.
        mSession.getEmojiPackageBeanDBDao().deleteByKey(packageId);
    }

    public void deleteAllEmojiPackage() {
        // Clears stickers before packages, leaving both emoji tables empty.
        mSession.getShopEmojiDBDao().deleteAll();
        mSession.getEmojiPackageBeanDBDao().deleteAll();
    }


    public void deleteEmojiPackageDetail(String emojiPackageId) {
        // Deletes the stickers whose StickerId matches the package id.
        WhereCondition cond1 = ShopEmojiDBDao.Properties.StickerId.eq(emojiPackageId);
        mSession.getShopEmojiDBDao().queryBuilder().where(
                cond1
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteSynMsgConversationList(String channelId) {
        // Deleted by channel id, the key saveSynMsgConversationList writes under.
        mSession.getSynMsgConversationDBDao().deleteByKey(channelId);
    }

    public void deleteAllSynMsgConversationList() {
        mSession.getSynMsgConversationDBDao().deleteAll();
    }

    public void deleteAllConversationList() {
        // Clears both conversation tables, the main one and the sync-message one.
        mSession.getBCConversationDBDao().deleteAll();
        mSession.getSynMsgConversationDBDao().deleteAll();
    }
    //=================================删除的代码 end====================================

    private <T> Observable<T> getObservable(OnSubscribe<T> os) {
        // Creates a cold Observable from the OnSubscribe and subscribes it on RxSchedulers.io, so
        // the database work runs off the calling thread.
        return Observable.create(os).subscribeOn(RxSchedulers.io());
    }


    /**
     * ORs together the 19 message types that count toward unread totals and the member chat
     * search. A type not listed here, such as JOIN_CONFIRM, never counts as unread. The or call
     * belongs to the builder passed in, so the result must be used with that same builder.
     */
    private WhereCondition getMsgTypeCondition(QueryBuilder<MyMessageDB> queryBuilder) {
        WhereCondition cond0 = MyMessageDBDao.Properties.Type.eq(ChatType.GENERAL_CHAT.getValue());
        WhereCondition cond1 = MyMessageDBDao.Properties.Type.eq(ChatType.CALL_CHAT_VIDEO.getValue());
        WhereCondition cond2 = MyMessageDBDao.Properties.Type.eq(ChatType.CALL_CHAT_VOICE.getValue());
        WhereCondition cond3 = MyMessageDBDao.Properties.Type.eq(ChatType.IMAGE_CHAT.getValue());

        WhereCondition cond4 = MyMessageDBDao.Properties.Type.eq(ChatType.LOCAL_CHAT.getValue());
        WhereCondition cond5 = MyMessageDBDao.Properties.Type.eq(ChatType.VIDEO_CHAT.getValue());
        WhereCondition cond6 = MyMessageDBDao.Properties.Type.eq(ChatType.AUDIO_CHAT.getValue());
        WhereCondition cond7 = MyMessageDBDao.Properties.Type.eq(ChatType.EMOJI_CHAT.getValue());
        WhereCondition cond10 = MyMessageDBDao.Properties.Type.eq(ChatType.RED_CHAT.getValue());
        WhereCondition cond11 = MyMessageDBDao.Properties.Type.eq(ChatType.TRANSFER.getValue());
        WhereCondition cond12 = MyMessageDBDao.Properties.Type.eq(ChatType.SK_MSG.getValue());
        WhereCondition cond13 = MyMessageDBDao.Properties.Type.eq(ChatType.FILE_CHAT.getValue());
        WhereCondition cond14 = MyMessageDBDao.Properties.Type.eq(ChatType.Card_CHAT.getValue());
        WhereCondition cond15 = MyMessageDBDao.Properties.Type.eq(ChatType.GROUP_CARD_CHAT.getValue());

        WhereCondition cond16 = MyMessageDBDao.Properties.Type.eq(ChatType.COLLECTION.getValue());
        WhereCondition cond17 = MyMessageDBDao.Properties.Type.eq(ChatType.CREATE_GROUP_GAME.getValue());
        WhereCondition cond18 = MyMessageDBDao.Properties.Type.eq(ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue());
        WhereCondition cond19 = MyMessageDBDao.Properties.Type.eq(ChatType.SYSTEM_MESSAGE_TEXT.getValue());
        WhereCondition cond20 = MyMessageDBDao.Properties.Type.eq(ChatType.MOMENT_SHARED.getValue());


        return queryBuilder.or(cond0, cond1, cond2, cond3, cond4, cond5, cond6, cond7, cond13, cond14, cond15, cond16, cond17, cond18, cond19, cond20, cond10, cond11, cond12);
    }


}
