/*
 * Shows the locally stored collection items selected by a condition value, and deletes a
 * collection on the server and then locally, telling the view once both steps are done.
 */
package rendatro.cn.presenter;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CollectionSubListActivity;

public class CollectionSubListPresenter extends BasePresenter<CollectionSubListActivity> {

    public CollectionSubListPresenter(CollectionSubListActivity view) {
        this.view = view;
    }
    /**
     * Reads synchronously from LocalRepository on the calling thread, and hands the list to the
     * view only when view is non-null.
     */
    public void getDatas(int condition){

        List<CollectItemBean>  list = LocalRepository.getInstance().getCollectListByCondition(condition);
        if (view!=null) {
            view.dataHandle(list);
        }
    }


    /**
     * Same flow as CollectionListPresenter.deleteCollection: a null or empty str makes no request,
     * and the local row for item.getId() is removed only after the server call emits.
     */
    public void deleteCollection(List<String> str, CollectItemBean item) {
        if (str == null || str.isEmpty()) {
            return;
        }

        MessageApiFactory.getInstance().deleteCollection(str)
                .flatMap(map -> {
                    LocalRepository.getInstance().deleteCollection(item.getId());
                    return RxSchedulerUtils.createData(map);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        view.deleteCollection(item);
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                    }
                });
    }

}
