/*
 * Loads the collection items that LocalRepository returns for a condition value and passes them
 * straight to the view's dataHandle, synchronously and only when view is non-null.
 */
package rendatro.cn.presenter;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.CollectionSubPicListActivity;

public class CollectionSubPicListPersenter extends BasePresenter<CollectionSubPicListActivity> {

    public CollectionSubPicListPersenter(CollectionSubPicListActivity view) {
        this.view = view;
    }
    public void getDatas(int condition){
        List<CollectItemBean>  list = LocalRepository.getInstance().getCollectListByCondition(condition);
        if (view!=null) {
            view.dataHandle(list);
        }
    }

}
