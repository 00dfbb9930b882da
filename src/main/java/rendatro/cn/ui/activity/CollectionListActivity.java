package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.CollectionEvent;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.CollectionListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.CollectionListAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.util.CollectionDecoration;

/**
 * All collected items, newest first. With a "BC_LIST" conversation (opened from a chat) a tap
 * forwards the item there; otherwise a tap opens its details and a long press deletes it. The
 * search icon opens CollectionSearchActivity.
 */
public class CollectionListActivity extends BaseMvpActivity<CollectionListPresenter> implements LoadCallBack<List<CollectItemBean>> {

    private final List<CollectItemBean> datas = new ArrayList<>();
    private CollectionListAdapter mAdapter;
    private CollectionDecoration collectionDecoration;
    private BCConversation bcConversation;
    private RecyclerView rlCollectList;
    private SearchNoResultView mNoResultView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_sub_list;
    }

    @Override
    public CollectionListPresenter setPresenter() {
        return new CollectionListPresenter(this);
    }

    @Override
    public void initData() {
        bcConversation = (BCConversation) getIntent().getSerializableExtra("BC_LIST");
    }

    @Override
    public void initView() {
        TopBarView topBar = findViewById(R.id.topBar);
        topBar.getTv_title().setText(R.string.favorite);
        topBar.getIv_More().setVisibility(View.VISIBLE);
        topBar.getIv_More().setImageResource(R.drawable.icon_chats_search);
        topBar.getIv_More().setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CollectionSearchActivity.class);
            intent.putExtra("BC_LIST", bcConversation);
            startActivityWithAnim(intent);
        });
        rlCollectList = findViewById(R.id.rl_collect_list);
        mNoResultView = findViewById(R.id.mNoResultView);
        mAdapter = new CollectionListAdapter(datas);
        collectionDecoration = new CollectionDecoration(this, datas);
        collectionDecoration.setHeaderViewCount(0);
        rlCollectList.setLayoutManager(new LinearLayoutManager(this));
        rlCollectList.setAdapter(mAdapter);
        rlCollectList.addItemDecoration(collectionDecoration);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() != R.id.ll_container) return;
            if (bcConversation != null) {
                AppRouterUtil.toForwardCollectionFragment(this, bcConversation, datas.get(i).getId(), "");
            } else {
                Intent intent = new Intent(this, CollectionDetailsActivity.class);
                intent.putExtra("collection_item_id", datas.get(i).getId());
                startActivityWithAnim(intent);
            }
        });
        mAdapter.setOnItemChildLongClickListener((adapter, view, i) -> {
            if (bcConversation != null) return true;
            CollectItemBean item = datas.get(i);
            IOSDialogUtil.showAlert(this, null, getString(R.string.chat_list_item_delete),
                    getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                    getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        presenter.deleteCollection(Collections.singletonList(item.getId()), item);
                    }, true);
            return true;
        });
        addDisposable(RxBus.getInstance().toObservable(CollectionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.needUpdateCollectionList) presenter.getCollectionLocal();
                }));
    }

    @Override
    public void loadData() {
        presenter.getCollectionList();
    }

    @Override
    public void onLoad(List<CollectItemBean> list) {
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getCreatedAtLong(), o1.getCreatedAtLong()));
        datas.clear();
        datas.addAll(list);
        collectionDecoration.setmDatas(datas);
        mAdapter.notifyDataSetChanged();
        rlCollectList.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
        mNoResultView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        if (datas.isEmpty()) mNoResultView.setType(SearchNoResultView.collect);
    }

    @Override
    public void onLoadFail(String msg) {
    }

    /** Called by the presenter once the server deleted the item. */
    public void deleteCollection(CollectItemBean item) {
        datas.remove(item);
        collectionDecoration.setmDatas(datas);
        mAdapter.notifyDataSetChanged();
    }
}
