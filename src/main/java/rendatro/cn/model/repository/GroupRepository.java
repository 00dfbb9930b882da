package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnNoneSubscriber;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.utils.ObjUtil;

/**
 * Singleton. Reads try the memory cache first, then fall back to the database and fill the cache
 * with what they find.
 */
public class GroupRepository {

    private static final GroupRepository instance = new GroupRepository();
    private GroupRepository(){}
    public static GroupRepository getInstance(){
        return instance;
    }

    /**
     * Runs on the io scheduler and does not wait. An empty database result skips the save, so the
     * cache is left as it was.
     */
    public void buildCache(){
        queryAllGroups()
                .filter(new Predicate<List<ChannelBeanDB>>() {
                    @Override
                    public boolean test(List<ChannelBeanDB> beans) throws Exception {
                        return EmptyUtil.isNotEmpty(beans);
                    }
                }).doOnNext(new Consumer<List<ChannelBeanDB>>() {
            @Override
            public void accept(List<ChannelBeanDB> channelBeanDBS) throws Exception {
                CacheFactory.getGroupCache().save(ObjUtil.convertChannelBean(channelBeanDBS));
                LogUtil.i("构建群组缓存完成");
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new OnNoneSubscriber());
    }

    /**
     * 查询缓存
     */
    public ChannelBean queryGroupById(String groupId){
        // Runs on the caller's thread and may hit the database. Returns null when neither the
        // cache nor the database has the group.
        ChannelBean bean = CacheFactory.getGroupCache().getGroup(groupId);
        if(bean != null){
            return bean;
        } else {
            ChannelBeanDB beanDB = DBFactory.getGroupDao().queryByGroupId(groupId);
            if(beanDB != null){
                bean = ObjUtil.convert(beanDB);
                CacheFactory.getGroupCache().save(bean);
                return bean;
            }
            return null;
        }
    }


    /**
     * 查询缓存
     */
    public List<ChannelBean> queryGroups(){
        // An empty cache counts as a miss, so with no groups the database is queried on every
        // call. Never returns null.
        List<ChannelBean> beans = CacheFactory.getGroupCache().getAllGroups();
        if(EmptyUtil.isNotEmpty(beans)){
            return beans;
        } else {
            List<ChannelBeanDB> beanDBS = DBFactory.getGroupDao().queryAll();
            if(EmptyUtil.isNotEmpty(beanDBS)){
                beans = ObjUtil.convertChannelBean(beanDBS);
                CacheFactory.getGroupCache().save(beans);
                return beans;
            }
            return  new ArrayList<>();
        }
    }

    public Observable<List<ChannelBeanDB>> queryAllGroups(){
        return getObservable(new OnSubscribe<List<ChannelBeanDB>>() {
            @Override
            protected List<ChannelBeanDB> get() {
                return DBFactory.getGroupDao().queryAll();
            }
        });
    }

    public Observable<List<String >> queryValidGroupIds(){
        return getObservable(new OnSubscribe<List<String>>() {
            @Override
            protected List<String> get() {
                return DBFactory.getGroupDao().queryValidGroupIds();
            }
        });
    }

    /**
     * On the main thread the write moves to io and this returns before it finishes. On any other
     * thread it runs synchronously.
     */
    public void saveOrUpdate(List<ChannelBeanDB> groups){
        if(UIHandler.isMainThread()){
            getObservable(new OnSubscribe<List<ChannelBeanDB>>() {
                @Override
                protected List<ChannelBeanDB> get() {
                    save(groups);
                    return groups;
                }
            }
            ).subscribe(new OnNoneSubscriber());
        } else{
            save(groups);
        }
    }

    /**
     * Database first, then cache. If the database write throws, the cache is not updated.
     */
    public void save(List<ChannelBeanDB> groups){
        DBFactory.getGroupDao().saveOrUpdate(groups);
        // 更新缓存
        CacheFactory.getGroupCache().save(ObjUtil.convertChannelBean(groups));

    }

    private  <T> Observable<T> getObservable(OnSubscribe<T> subscribe){
        return Observable.create(subscribe).subscribeOn(Schedulers.io());
    }
}
