/*
 * Keeps contacts in the contact table from DBFactory and in the contact cache from CacheFactory in
 * step, and syncs them with the server through ContactApiFactory. Reads try the cache first, then
 * the database, and refill the cache on a miss; writes go to the database first and then to the
 * cache. syncContacts fetches the server list, replaces every local contact, and stores the
 * related users and private channels through UserRepository and LocalRepository before posting
 * "update_contacts". deleteContact asks the server first and only then clears the friend state
 * locally.
 */
package rendatro.cn.model.repository;

import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnNoneSubscriber;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;

public class ContactRepository {

    /**
     * Eagerly created shared instance; the private constructor keeps it the only one.
     */
    private static final ContactRepository instance = new ContactRepository();
    private ContactRepository() {}

    public static ContactRepository getInstance() {
        return instance;
    }

    /**
     * Loads every contact on the io scheduler and fills the cache. An empty result is dropped by
     * the filter, so the cache is left as it was; the emitted list is discarded by
     * OnNoneSubscriber.
     */
    public void buildCache() {
        queryAll()
                .filter(contactDBBeans -> EmptyUtil.isNotEmpty(contactDBBeans))
                .doOnNext(contactDBBeans -> {
                    CacheFactory.getContactCache().save(ObjUtil.convertContact(contactDBBeans));
                    LogUtil.i("构建联系人缓存完成");
                }).subscribeOn(Schedulers.io())
                .subscribe(new OnNoneSubscriber<>());
    }

    /**
     * 全量查询联系人
     */
    public List<ContentBean> queryContacts() {
        // A non-empty cache is returned directly; an empty cache falls through to the database on
        // every call.
        List<ContentBean> contacts = CacheFactory.getContactCache().getData();
        if (EmptyUtil.isNotEmpty(contacts)) return contacts;

        List<ContactDBBean> contactDBBeans = DBFactory.getContactDao().queryAll();
        if (EmptyUtil.isNotEmpty(contactDBBeans)) {
            contacts = ObjUtil.convertContact(contactDBBeans);
            CacheFactory.getContactCache().save(contacts);
            return contacts;
        }
        // When the database is empty too, a new empty list is returned rather than null.
        return new ArrayList<>();
    }

    public ContentBean queryContactById(String targetUserId) {
        // A cache hit by user id is returned directly; on a miss the database row is converted and
        // cached. The method returns null when neither source has the user.
        ContentBean cache = CacheFactory.getContactCache().getData(targetUserId);
        if (cache != null) return cache;

        ContactDBBean dbBean = DBFactory.getContactDao().queryByUserId(targetUserId);
        if (dbBean != null) {
            ContentBean contentBean = ObjUtil.convert(dbBean);
            CacheFactory.getContactCache().save(contentBean);
            return contentBean;
        }
        return null;
    }

    public Observable<List<ContactDBBean>> queryAll() {
        // Deferred: the dao queryAll runs on the io scheduler when the Observable is subscribed.
        return getObservable(new OnSubscribe<List<ContactDBBean>>() {
            @Override
            protected List<ContactDBBean> get() {
                return DBFactory.getContactDao().queryAll();
            }
        });
    }

    public void saveOrUpdate(List<ContactDBBean> contacts) {
        // On the main thread the write is handed to the io scheduler and this call returns before
        // it finishes. On any other thread it runs synchronously, so a read right after a
        // main-thread call may not see the new data.
        if (UIHandler.isMainThread()) {
            getObservable(new OnSubscribe<List<ContactDBBean>>() {
                @Override
                protected List<ContactDBBean> get() {
                    save(contacts);
                    return contacts;
                }
            }).subscribe(new OnNoneSubscriber<>());
        } else {
            save(contacts);
        }
    }

    /**
     * The database is written first, then the cache gets the converted list.
     */
    private void save(List<ContactDBBean> beans) {
        DBFactory.getContactDao().saveOrUpdate(beans);
        CacheFactory.getContactCache().save(ObjUtil.convertContact(beans));
    }

    /**
     * Besides the contact row and cache entry, the user record derived from the contact is also
     * saved, so user info stays consistent with the contact.
     */
    private void save(ContentBean bean) {
        ContactDBBean contactDB = ObjUtil.convert(bean);
        DBFactory.getContactDao().saveOrUpdate(contactDB);
        CacheFactory.getContactCache().save(bean);

        MUserInfo userInfo = ObjUtil.convertContactUser(bean);
        UserRepository.getInstance().saveOrUpdate(ObjUtil.convert(userInfo));
    }

    /**
     * 删除联系人
     */
    public Observable<Map> deleteContact(String userId, String targetUserId) {
        // The local changes run in map, so they happen only after the server call emits; an error
        // skips them. The server response is passed on unchanged.
        return ContactApiFactory.getInstance()
                .contactRemove(userId, targetUserId)
                .map(response -> {
                    ContentBean bean = queryContactById(targetUserId);
                    if (bean != null) {
                        // The contact is not deleted locally. Its remark name, friend flag, revise
                        // flag and remark on the dto are cleared, and it is saved again through
                        // save(ContentBean).
                        bean.setTargetUserName(null);
                        MUserInfo user = bean.getTargetUser();
                        if (user != null) {
                            user.setFriend(false);

                            ChatContactDto chatContactDto = user.getChatContactDto();
                            if (chatContactDto != null) {
                                chatContactDto.setReviseFlag(false);
                                chatContactDto.setTargetUserName("");
                            }
                        }
                        save(bean);
                    }
                    return response;
                });
    }

    /**
     * 同步全部联系人
     */
    public Observable<List<ContentBean>> syncContacts() {
        // Emits the single value 0L, which is passed to listMyContact2, and then completes.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                emitter.onNext(0l);
                emitter.onComplete();
            }
        }).flatMap(s -> ContactApiFactory.getInstance().listMyContact2(s))
                .flatMap(contentBeans -> {
                    List<ContactDBBean> contacts = new ArrayList<>();
                    List<MUserInfo> users = new ArrayList<>();
                    List<ChannelBeanDB> channels = new ArrayList<>();

                    for (ContentBean bean : contentBeans) {
                        ChannelBean channel = bean.getPrivateChannel();
                        // An entry whose private channel exists but has a blank id is skipped
                        // entirely; an entry with no channel is still kept.
                        if (channel != null && StringUtils.isBlank(channel.getId())) continue;
                        if (channel != null) {
                            channels.add(ObjUtil.convert(channel));
                        }

                        MUserInfo user = bean.getTargetUser();
                        if (user != null) {
                            // Chat robot users are skipped, so no contact or user row is written
                            // for them. By this point their channel has already been added to
                            // channels.
                            if (IdentityRecognitionUtils.isChatRobot(user)) continue;
                            user.setFriend(true);
                            ChatContactDto chatContactDto = user.getChatContactDto();
                            // A dto is built from the contact fields only when the server sent
                            // none. The remark name and its pinyin are copied only when reviseFlag
                            // is true.
                            if (chatContactDto == null) {
                                chatContactDto = new ChatContactDto();
                                chatContactDto.setStatus(bean.getStatus());
                                chatContactDto.setAddedFrom(bean.getAddedFrom());
                                chatContactDto.setChatChannelDto(channel);
                                chatContactDto.setReviseFlag(bean.isReviseFlag());
                                chatContactDto.setLabel(bean.getLabel());
                                if (bean.isReviseFlag()) {
                                    chatContactDto.setTargetUserName(bean.getTargetUserName());
                                    chatContactDto.setTargetUserNamePinyin(bean.getTargetUserNamePinyin());
                                }
                                user.setChatContactDto(chatContactDto);
                            }

                            users.add(user);
                        }

                        ContactDBBean contact = ObjUtil.convert(bean);
                        contacts.add(contact);
                    }
                    // All local contacts are deleted before the new list is saved, so contacts
                    // missing from the server response disappear locally. If this runs on the main
                    // thread, saveOrUpdate defers the save to the io scheduler.
                    LocalRepository.getInstance().deleteContacts();
                    getInstance().saveOrUpdate(contacts);
                    UserRepository.getInstance().saveOrUpdate(ObjUtil.convertDBUser(users));
                    LocalRepository.getInstance().saveChannelList(channels);
                    // Posted after every store has been updated, or has had its update queued.
                    EventBusUtil.post("update_contacts");
                    return RxSchedulerUtils.createData(contentBeans);
                });
    }

    /**
     * Same deferred pattern as the other repositories: get() runs on the io scheduler when
     * subscribed.
     */
    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.io());
    }

}
