/*
 * Holds one greenDAO session over a single Database, with one DAO for each of twenty entity
 * classes. The constructor takes each template config from the shared map, clones it and gives the
 * clone an identity scope of the requested type. It then builds the DAO from that clone and this
 * session, and registers the DAO under its entity class so the base class can find it for generic
 * entity calls. The configs are kept as fields because clear() needs them to empty each identity
 * scope, while the DAOs are handed out only through the getters. Configs must exist before DAOs
 * are built, and DAOs before they are registered, which is the order the constructor follows.
 */
package rendatro.cn.model.gen;

import java.util.Map;

import rendatro.cn.model.bean.UserVipBean;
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, whose registration table lets callers pass any registered entity to
 * the inherited insert, update, delete and load methods without naming its DAO.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the DAO configurations; each carries this session's identity scope,
     * and clear() reaches those scopes through these fields.
     */
    private final DaoConfig userVipBeanDaoConfig;
    private final DaoConfig blackListEntityDBDaoConfig;
    private final DaoConfig channelBeanDBDaoConfig;
    private final DaoConfig channelBeanLocalExtraDBDaoConfig;
    private final DaoConfig localExtendChannelDBDaoConfig;
    private final DaoConfig sokectDeleteConversationDBDaoConfig;
    private final DaoConfig collectItemDBDaoConfig;
    private final DaoConfig collectionDetailBeanDBDaoConfig;
    private final DaoConfig emojiPackageBeanDBDaoConfig;
    private final DaoConfig shopEmojiDBDaoConfig;
    private final DaoConfig bCConversationDBDaoConfig;
    private final DaoConfig giftStatusDBDaoConfig;
    private final DaoConfig myMessageDBDaoConfig;
    private final DaoConfig synMsgConversationDBDaoConfig;
    private final DaoConfig onlineBeanDBDaoConfig;
    private final DaoConfig robotBeanDBDaoConfig;
    private final DaoConfig urlExtentDBDaoConfig;
    private final DaoConfig contactDBBeanDaoConfig;
    private final DaoConfig mUserInfoDBDaoConfig;
    private final DaoConfig participantChannelDBDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and reused for the life of the session;
     * every getter returns one of these fixed instances.
     */
    private final UserVipBeanDao userVipBeanDao;
    private final BlackListEntityDBDao blackListEntityDBDao;
    private final ChannelBeanDBDao channelBeanDBDao;
    private final ChannelBeanLocalExtraDBDao channelBeanLocalExtraDBDao;
    private final LocalExtendChannelDBDao localExtendChannelDBDao;
    private final SokectDeleteConversationDBDao sokectDeleteConversationDBDao;
    private final CollectItemDBDao collectItemDBDao;
    private final CollectionDetailBeanDBDao collectionDetailBeanDBDao;
    private final EmojiPackageBeanDBDao emojiPackageBeanDBDao;
    private final ShopEmojiDBDao shopEmojiDBDao;
    private final BCConversationDBDao bCConversationDBDao;
    private final GiftStatusDBDao giftStatusDBDao;
    private final MyMessageDBDao myMessageDBDao;
    private final SynMsgConversationDBDao synMsgConversationDBDao;
    private final OnlineBeanDBDao onlineBeanDBDao;
    private final RobotBeanDBDao robotBeanDBDao;
    private final UrlExtentDBDao urlExtentDBDao;
    private final ContactDBBeanDao contactDBBeanDao;
    private final MUserInfoDBDao mUserInfoDBDao;
    private final ParticipantChannelDBDao participantChannelDBDao;

    /**
     * db is the database all DAOs share, and type picks the identity scope: Session caches loaded
     * entities by key, None caches nothing. daoConfigMap must hold an entry for every DAO class
     * named below; a missing entry makes get return null, so the clone call throws
     * NullPointerException and construction stops.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base class, which keeps it for the session's transaction
        // helpers.
        super(db);

        // The map entry is a template that other sessions built from the same map can also read,
        // so the identity scope is set up on this session's clone rather than on the shared
        // template.
        userVipBeanDaoConfig = daoConfigMap.get(UserVipBeanDao.class).clone();
        userVipBeanDaoConfig.initIdentityScope(type);

        blackListEntityDBDaoConfig = daoConfigMap.get(BlackListEntityDBDao.class).clone();
        blackListEntityDBDaoConfig.initIdentityScope(type);

        channelBeanDBDaoConfig = daoConfigMap.get(ChannelBeanDBDao.class).clone();
        channelBeanDBDaoConfig.initIdentityScope(type);

        channelBeanLocalExtraDBDaoConfig = daoConfigMap.get(ChannelBeanLocalExtraDBDao.class).clone();
        channelBeanLocalExtraDBDaoConfig.initIdentityScope(type);

        localExtendChannelDBDaoConfig = daoConfigMap.get(LocalExtendChannelDBDao.class).clone();
        localExtendChannelDBDaoConfig.initIdentityScope(type);

        sokectDeleteConversationDBDaoConfig = daoConfigMap.get(SokectDeleteConversationDBDao.class).clone();
        sokectDeleteConversationDBDaoConfig.initIdentityScope(type);

        collectItemDBDaoConfig = daoConfigMap.get(CollectItemDBDao.class).clone();
        collectItemDBDaoConfig.initIdentityScope(type);

        collectionDetailBeanDBDaoConfig = daoConfigMap.get(CollectionDetailBeanDBDao.class).clone();
        collectionDetailBeanDBDaoConfig.initIdentityScope(type);

        emojiPackageBeanDBDaoConfig = daoConfigMap.get(EmojiPackageBeanDBDao.class).clone();
        emojiPackageBeanDBDaoConfig.initIdentityScope(type);

        shopEmojiDBDaoConfig = daoConfigMap.get(ShopEmojiDBDao.class).clone();
        shopEmojiDBDaoConfig.initIdentityScope(type);

        bCConversationDBDaoConfig = daoConfigMap.get(BCConversationDBDao.class).clone();
        bCConversationDBDaoConfig.initIdentityScope(type);

        giftStatusDBDaoConfig = daoConfigMap.get(GiftStatusDBDao.class).clone();
        giftStatusDBDaoConfig.initIdentityScope(type);

        myMessageDBDaoConfig = daoConfigMap.get(MyMessageDBDao.class).clone();
        myMessageDBDaoConfig.initIdentityScope(type);

        synMsgConversationDBDaoConfig = daoConfigMap.get(SynMsgConversationDBDao.class).clone();
        synMsgConversationDBDaoConfig.initIdentityScope(type);

        onlineBeanDBDaoConfig = daoConfigMap.get(OnlineBeanDBDao.class).clone();
        onlineBeanDBDaoConfig.initIdentityScope(type);

        robotBeanDBDaoConfig = daoConfigMap.get(RobotBeanDBDao.class).clone();
        robotBeanDBDaoConfig.initIdentityScope(type);

        urlExtentDBDaoConfig = daoConfigMap.get(UrlExtentDBDao.class).clone();
        urlExtentDBDaoConfig.initIdentityScope(type);

        contactDBBeanDaoConfig = daoConfigMap.get(ContactDBBeanDao.class).clone();
        contactDBBeanDaoConfig.initIdentityScope(type);

        mUserInfoDBDaoConfig = daoConfigMap.get(MUserInfoDBDao.class).clone();
        mUserInfoDBDaoConfig.initIdentityScope(type);

        // The same clone-then-init pattern repeats for all twenty configs; adding an entity type
        // needs its own pair here plus a field, a DAO, a registration and a clear() call, or that
        // entity is left partly wired.
        participantChannelDBDaoConfig = daoConfigMap.get(ParticipantChannelDBDao.class).clone();
        participantChannelDBDaoConfig.initIdentityScope(type);

        // Each DAO receives its session config, so it uses the identity scope just set up, and a
        // back reference to this session.
        userVipBeanDao = new UserVipBeanDao(userVipBeanDaoConfig, this);
        blackListEntityDBDao = new BlackListEntityDBDao(blackListEntityDBDaoConfig, this);
        channelBeanDBDao = new ChannelBeanDBDao(channelBeanDBDaoConfig, this);
        channelBeanLocalExtraDBDao = new ChannelBeanLocalExtraDBDao(channelBeanLocalExtraDBDaoConfig, this);
        localExtendChannelDBDao = new LocalExtendChannelDBDao(localExtendChannelDBDaoConfig, this);
        sokectDeleteConversationDBDao = new SokectDeleteConversationDBDao(sokectDeleteConversationDBDaoConfig, this);
        collectItemDBDao = new CollectItemDBDao(collectItemDBDaoConfig, this);
        collectionDetailBeanDBDao = new CollectionDetailBeanDBDao(collectionDetailBeanDBDaoConfig, this);
        emojiPackageBeanDBDao = new EmojiPackageBeanDBDao(emojiPackageBeanDBDaoConfig, this);
        shopEmojiDBDao = new ShopEmojiDBDao(shopEmojiDBDaoConfig, this);
        bCConversationDBDao = new BCConversationDBDao(bCConversationDBDaoConfig, this);
        giftStatusDBDao = new GiftStatusDBDao(giftStatusDBDaoConfig, this);
        myMessageDBDao = new MyMessageDBDao(myMessageDBDaoConfig, this);
        synMsgConversationDBDao = new SynMsgConversationDBDao(synMsgConversationDBDaoConfig, this);
        onlineBeanDBDao = new OnlineBeanDBDao(onlineBeanDBDaoConfig, this);
        robotBeanDBDao = new RobotBeanDBDao(robotBeanDBDaoConfig, this);
        urlExtentDBDao = new UrlExtentDBDao(urlExtentDBDaoConfig, this);
        contactDBBeanDao = new ContactDBBeanDao(contactDBBeanDaoConfig, this);
        mUserInfoDBDao = new MUserInfoDBDao(mUserInfoDBDaoConfig, this);
        participantChannelDBDao = new ParticipantChannelDBDao(participantChannelDBDaoConfig, this);

        // Registration maps each entity class to its DAO, and the base class looks the DAO up by
        // the entity's class; an entity class left out here cannot be passed to the generic
        // session methods.
        registerDao(UserVipBean.class, userVipBeanDao);
        registerDao(BlackListEntityDB.class, blackListEntityDBDao);
        registerDao(ChannelBeanDB.class, channelBeanDBDao);
        registerDao(ChannelBeanLocalExtraDB.class, channelBeanLocalExtraDBDao);
        registerDao(LocalExtendChannelDB.class, localExtendChannelDBDao);
        registerDao(SokectDeleteConversationDB.class, sokectDeleteConversationDBDao);
        registerDao(CollectItemDB.class, collectItemDBDao);
        registerDao(CollectionDetailBeanDB.class, collectionDetailBeanDBDao);
        registerDao(EmojiPackageBeanDB.class, emojiPackageBeanDBDao);
        registerDao(ShopEmojiDB.class, shopEmojiDBDao);
        registerDao(BCConversationDB.class, bCConversationDBDao);
        registerDao(GiftStatusDB.class, giftStatusDBDao);
        registerDao(MyMessageDB.class, myMessageDBDao);
        registerDao(SynMsgConversationDB.class, synMsgConversationDBDao);
        registerDao(OnlineBeanDB.class, onlineBeanDBDao);
        registerDao(RobotBeanDB.class, robotBeanDBDao);
        registerDao(UrlExtentDB.class, urlExtentDBDao);
        registerDao(ContactDBBean.class, contactDBBeanDao);
        registerDao(MUserInfoDB.class, mUserInfoDBDao);
        // Registration runs only after every DAO exists, so once construction finishes all twenty
        // entity classes are available to the base class's lookup.
        registerDao(ParticipantChannelDB.class, participantChannelDBDao);
    }
    
    /**
     * Empties every identity scope so that entities cached by this session are dropped and later
     * loads read fresh rows from the database. The database contents and the DAOs themselves stay
     * as they are.
     */
    public void clear() {
        userVipBeanDaoConfig.clearIdentityScope();
        blackListEntityDBDaoConfig.clearIdentityScope();
        channelBeanDBDaoConfig.clearIdentityScope();
        channelBeanLocalExtraDBDaoConfig.clearIdentityScope();
        localExtendChannelDBDaoConfig.clearIdentityScope();
        sokectDeleteConversationDBDaoConfig.clearIdentityScope();
        collectItemDBDaoConfig.clearIdentityScope();
        collectionDetailBeanDBDaoConfig.clearIdentityScope();
        emojiPackageBeanDBDaoConfig.clearIdentityScope();
        shopEmojiDBDaoConfig.clearIdentityScope();
        bCConversationDBDaoConfig.clearIdentityScope();
        giftStatusDBDaoConfig.clearIdentityScope();
        myMessageDBDaoConfig.clearIdentityScope();
        synMsgConversationDBDaoConfig.clearIdentityScope();
        onlineBeanDBDaoConfig.clearIdentityScope();
        robotBeanDBDaoConfig.clearIdentityScope();
        urlExtentDBDaoConfig.clearIdentityScope();
        contactDBBeanDaoConfig.clearIdentityScope();
        mUserInfoDBDaoConfig.clearIdentityScope();
        participantChannelDBDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; repeated calls give the same instance, tied to
     * this session's identity scope.
     */
    public UserVipBeanDao getUserVipBeanDao() {
        return userVipBeanDao;
    }

    public BlackListEntityDBDao getBlackListEntityDBDao() {
        return blackListEntityDBDao;
    }

    public ChannelBeanDBDao getChannelBeanDBDao() {
        return channelBeanDBDao;
    }

    public ChannelBeanLocalExtraDBDao getChannelBeanLocalExtraDBDao() {
        return channelBeanLocalExtraDBDao;
    }

    public LocalExtendChannelDBDao getLocalExtendChannelDBDao() {
        return localExtendChannelDBDao;
    }

    public SokectDeleteConversationDBDao getSokectDeleteConversationDBDao() {
        return sokectDeleteConversationDBDao;
    }

    public CollectItemDBDao getCollectItemDBDao() {
        return collectItemDBDao;
    }

    public CollectionDetailBeanDBDao getCollectionDetailBeanDBDao() {
        return collectionDetailBeanDBDao;
    }

    public EmojiPackageBeanDBDao getEmojiPackageBeanDBDao() {
        return emojiPackageBeanDBDao;
    }

    public ShopEmojiDBDao getShopEmojiDBDao() {
        return shopEmojiDBDao;
    }

    public BCConversationDBDao getBCConversationDBDao() {
        return bCConversationDBDao;
    }

    public GiftStatusDBDao getGiftStatusDBDao() {
        return giftStatusDBDao;
    }

    public MyMessageDBDao getMyMessageDBDao() {
        return myMessageDBDao;
    }

    public SynMsgConversationDBDao getSynMsgConversationDBDao() {
        return synMsgConversationDBDao;
    }

    public OnlineBeanDBDao getOnlineBeanDBDao() {
        return onlineBeanDBDao;
    }

    public RobotBeanDBDao getRobotBeanDBDao() {
        return robotBeanDBDao;
    }

    public UrlExtentDBDao getUrlExtentDBDao() {
        return urlExtentDBDao;
    }

    public ContactDBBeanDao getContactDBBeanDao() {
        return contactDBBeanDao;
    }

    public MUserInfoDBDao getMUserInfoDBDao() {
        return mUserInfoDBDao;
    }

    /**
     * Last of the accessors; like the others it never creates a DAO, so a DAO for a new entity has
     * to be built in the constructor before a getter can return it.
     */
    public ParticipantChannelDBDao getParticipantChannelDBDao() {
        return participantChannelDBDao;
    }

}
