/*
 * Shows one category of goods, chosen by the type string passed to newInstance, as a paged
 * two-column grid with pull-to-refresh and load-more. Each request goes through ShopPresenter,
 * which calls back onLoad or onLoadFail. currentPage and isLoadMore are set before each request
 * and read again in those callbacks to decide whether to replace or append to datas and how to fix
 * up the page number. Tapping an item opens its detail screen with both its id and the item
 * object.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.model.bean.shop.ShopWrapper;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.shop.ShopListAdapter;

public class SubShopFragment extends BaseMvpFragment<ShopPresenter> implements LoadCallBack<ShopWrapper> {

    @BindView(R.id.shop_List)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Zero-based page index of the most recent request; refresh resets it to 0 and load-more
     * advances it before the request is sent.
     */
    private int currentPage = 0;
    /**
     * True only while a load-more request is pending; onLoad and onLoadFail both clear it.
     */
    private boolean isLoadMore;
    private List<ShopListBean> datas = new ArrayList<>();
    private ShopListAdapter adapter;
    private String mShopType;

    /**
     * Stores the type in the arguments bundle, where initData reads it back, so the fragment
     * should be created through this factory.
     */
    public static SubShopFragment newInstance(String shopType) {
        Bundle args = new Bundle();
        SubShopFragment fragment = new SubShopFragment();
        args.putString("shopType", shopType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_shop;
    }

    @Override
    public void setTitleBarPadding() {
    }

    @Override
    public ShopPresenter setPresenter() {
        return new ShopPresenter(this);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Throws if the fragment was created without arguments, because getArguments then returns
        // null.
        mShopType = args.getString("shopType");
    }

    @Override
    public void initView() {
        adapter = new ShopListAdapter(datas);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both fields are reset before the request so that onLoad replaces the list
                // instead of appending to it.
                isLoadMore = false;
                currentPage = 0;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // The page is advanced before the request; onLoadFail undoes this if the request
                // fails.
                currentPage++;
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, ShopDetailActivity.class);
                // Passes the item twice, as an id under "goods_id" and as a Serializable object
                // under "GOODS_Detail", which requires ShopListBean to implement Serializable.
                intent.putExtra("goods_id", datas.get(position).getId());
                intent.putExtra("GOODS_Detail",(Serializable)datas.get(position));
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // First load uses currentPage, which is still 0 at this point.
        presenter.getGoodsList(currentPage,mShopType);
    }


    @Override
    public void onLoad(ShopWrapper data) {
        List<ShopListBean> lists = data.getContent();
        if (!isLoadMore) {
            currentPage = 0;
            datas.clear();
        } else {
            // On load-more the page number reported by the server replaces the local counter, so
            // the next increment continues from the page actually returned.
            currentPage = data.getNumber();
        }
        isLoadMore = false;
        // Appends after the optional clear, so a refresh shows only page 0 while load-more adds to
        // what is already shown.
        datas.addAll(lists);
        adapter.notifyDataSetChanged();
        // Both finishers are called because the callback does not track which gesture started the
        // request; finishing the inactive one has no visible effect.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadFail(String message) {
        // Undoes the increment from load-more, so the next attempt asks for the same page again:
        // for example, a failed request for page 3 sets currentPage back to 2. A failed refresh
        // keeps page 0.
        if (isLoadMore) {
            currentPage--;
            isLoadMore = false;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    public void getData() {
        presenter.getGoodsList(currentPage,mShopType);
    }
}
