/*
 * Loads a saved collection item for CollectionDetailsActivity. getCollectionItemById reads it from
 * the local repository by id. parseCollectionJSON parses a collection message string and either
 * shows it directly or fills its message list from the server. In both paths, errors end in empty
 * handlers, so the view hears nothing on failure.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.CollectionMessageBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CollectionDetailsActivity;
import rendatro.cn.utils.ObjUtil;

public class CollectionDetailsPresenter extends BasePresenter<CollectionDetailsActivity> {

    public CollectionDetailsPresenter(CollectionDetailsActivity view){
        super.view = view;
    }

    /**
     * begin 从本地加载 收藏的Item
     */
    public void getCollectionItemById(String getById) {
        // Blank ids are ignored. The stored item is converted with ObjUtil.convert and delivered
        // through queryResult only when the result is non-null and a view is attached.
        if(StringUtils.isBlank(getById)){
            return;
        }
        addDisposable(Single.create((SingleOnSubscribe<CollectItemBean>)
                emitter -> {
                    emitter.onSuccess(ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(getById)));
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(result -> {
                    if (null != result && null != view) {
                        view.queryResult(result);
                    }

                }, throwable -> {
                }));
    }
    /** end 从本地加载 收藏的Item**/

    public void parseCollectionJSON(String strMsg){
        // Blank input is ignored before any parsing.
        if(StringUtils.isBlank(strMsg)){
            return;
        }
        CollectionMessageBean collectionMessageBean = JSONUtil.toBean(strMsg, CollectionMessageBean.class);
        // With an empty collect id, the parsed bean goes to the view as is and no request is made.
        if (TextUtils.isEmpty(collectionMessageBean.getCollectId())) {
            if(null!= view)view.getDataByJson(collectionMessageBean);
        } else {
            // Otherwise the collection is fetched by id, its collectDetail JSON string is parsed
            // into a List of CollectionDetailBean through a Gson TypeToken, and the result
            // replaces the bean's messages. Fetch or parse errors reach the empty handler.
            addDisposable(MessageApiFactory.getInstance()
                    .getCollectionById(collectionMessageBean.getCollectId())
                    .flatMap(result -> RxSchedulerUtils.createData((List<CollectionDetailBean>) JSONUtil.toBean(result.getCollectDetail(), new TypeToken<List<CollectionDetailBean>>() {}.getType())))
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(data -> {
                        if (null != data && null != view) {
                            // Clearing and refilling keeps the bean's own list instance. For this
                            // to work, getMessage() must return a non-null, mutable list.
                            collectionMessageBean.getMessage().clear();
                            collectionMessageBean.getMessage().addAll(data);
                            view.getDataByJson(collectionMessageBean);
                        }
                    }, throwable -> {
                    }));
        }
    }

}
