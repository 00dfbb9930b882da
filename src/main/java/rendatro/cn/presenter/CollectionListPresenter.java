/*
 * Loads the collection list for CollectionListActivity by showing the rows in LocalRepository
 * first and then paging through the server list, 20 items per request. Each non-empty page is
 * saved locally before the next page is requested. The view is redrawn only from the local store
 * through getCollectionLocal, never from a network response. Deletion calls the server first, and
 * only then removes the local row and tells the view.
 */
package rendatro.cn.presenter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectListBean;
import rendatro.cn.model.dbmodel.collect.CollectItemDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.CollectionListActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CollectionListPresenter extends BasePresenter<CollectionListActivity> {

    public CollectionListPresenter(CollectionListActivity view) {
        this.view = view;
    }

    /**
     * 获取收藏列表，先显示本地数据，再从网络分页拉取
     */
    public void getCollectionList() {
        // When WeTalkCacheUtil.showErrorApp() returns true, neither the local load nor any network
        // request starts.
        if (WeTalkCacheUtil.showErrorApp()) {
            return;
        }
        getCollectionLocal();
        getCollectionListFromNet(0);
    }

    private void getCollectionListFromNet(final int page) {
        //每次20条数据
        final int pageSize = 20;
        // Saving happens inside flatMap, before onSuccess runs, so the local reload that onSuccess
        // triggers already sees this page. A missing or empty content list passes through without
        // touching the store.
        MessageApiFactory.getInstance().getCollectionLists(page, pageSize).flatMap(data -> {
                    if (data != null && data.getChatCollects() != null && data.getChatCollects().getContent() != null) {
                        List<CollectItemBean> list = data.getChatCollects().getContent();
                        //保存到本地
                        if (!list.isEmpty()) {
                            LocalRepository.getInstance().saveCollectionList(list);
                        }
                    }
                    return RxSchedulerUtils.createData(data);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CollectListBean>() {
                    @Override
                    protected void onSuccess(CollectListBean data) {
                        if (data != null && data.getChatCollects() != null && data.getChatCollects().getContent() != null) {
                            List<CollectItemBean> list = data.getChatCollects().getContent();
                            // A page of exactly pageSize items means more may follow. Example:
                            // page 0 returns 20 items, so the local list is shown and page 1 is
                            // requested; page 1 returns 7, so the local list is shown again and
                            // paging stops. If the last page has exactly 20 items, one more page
                            // is requested.
                            if (list.size() == pageSize) {
                                // While paging continues, only the first page refreshes the view;
                                // later full pages just chain to the next request.
                                if (page == 0) {
                                    getCollectionLocal();
                                }
                                getCollectionListFromNet(page + 1);
                            } else {
                                getCollectionLocal();
                            }
                        } else {
                            getCollectionLocal();
                        }
                    }

                    @Override
                    protected void onFail(String error) {
                        super.onFail(error);
                    }
                });
    }

    /**
     * Reads every stored collection row and converts each with ObjUtil.convert, dropping rows that
     * convert to null, then passes the list to view.onLoad. The subscription is tracked through
     * addDisposable.
     */
    public void getCollectionLocal() {
        if (WeTalkCacheUtil.showErrorApp()) {
            return;
        }
        addDisposable(Single.create((SingleOnSubscribe<List<CollectItemBean>>) e -> {
                    List<CollectItemDB> list = LocalRepository.getInstance().getCollectionList();
                    List<CollectItemBean> listBean = new ArrayList<>();
                    for (CollectItemDB local : list) {
                        CollectItemBean collectItemBean = ObjUtil.convert(local);
                        if (collectItemBean != null) {
                            listBean.add(collectItemBean);
                        }
                    }
                    e.onSuccess(listBean);
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(datas -> {
                    if (datas != null && view != null) {
                        //回显本地数据
                        view.onLoad(datas);
                    }
                }));
    }

    /**
     * str is the id list sent to the server, while the local row removed is the one for
     * item.getId(); the two are not checked against each other. A null or empty str makes no
     * request.
     */
    public void deleteCollection(List<String> str, CollectItemBean item) {
        if (str == null || str.isEmpty()) {
            return;
        }

        MessageApiFactory.getInstance().deleteCollection(str)
                .flatMap(map -> {
                    // Runs only after the server call emits, so a failed server delete leaves both
                    // the local row and the view untouched.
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
