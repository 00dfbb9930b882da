/*
 * Searches the local store for collection items and collection detail items that match a key, and
 * shows both in one list.
 */
package rendatro.cn.presenter;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.CollectionSearchActivity;

/**
 * 分别搜索收藏item 和 收藏的具体详情item。
 *
 */

public class CollectionSearchPresenter extends BasePresenter<CollectionSearchActivity> {

    public CollectionSearchPresenter(CollectionSearchActivity view) {
        this.view = view;
    }

    public void searchByKey(String key) {
        List<CollectItemBean> collectList = LocalRepository.getInstance().getCollectListByKey(key);
        List<CollectItemBean> collectDetailList = LocalRepository.getInstance().getCollectDetailListByKey(key);
        // Detail matches are appended after item matches with no de-duplication; this relies on
        // the first returned list accepting addAll.
        collectList.addAll(collectDetailList);
        view.onLoad(collectList);
    }

}
