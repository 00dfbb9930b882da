/*
 * Shows the user's shop orders in a paged list with pull-to-refresh and load-more, opens an
 * order's detail screen, and deletes an order after a confirmation sheet. loadData, the refresh
 * listener and any RefundEvent all reset currentPage to 0 and call getData, while load-more first
 * sets isLoadMore and advances currentPage. getData passes a successful page to onLoad, which
 * either replaces or appends to datas, the same list the adapter was built on, so
 * notifyDataSetChanged is enough to redraw. isLoadMore tells onLoad and onFail which kind of
 * request just finished, and both of them clear it and end both refresh indicators.
 */
package rendatro.cn.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RefundEvent;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.shop.MyOrderListBean;
import rendatro.cn.model.bean.shop.MyOrderWrapper;
import rendatro.cn.model.bean.shop.MyOrderWrapperContent;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.ui.adapter.shop.MyOrderListAdapter;
import rendatro.cn.utils.SheetDialogUtil;

public class MyOrderActivity extends BaseMvpActivity {

    @BindView(R.id.my_order_List)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * initListener dereferences this adapter, so it relies on initView having run first.
     */
    private MyOrderListAdapter adapter;
    /**
     * True only while a load-more request is pending; the load-more listener sets it, and onLoad
     * or onFail clears it.
     */
    private boolean isLoadMore;
    /**
     * Page index sent to getMyOrderList, starting at 0; after two successful load-mores it is
     * whatever page number the server last reported.
     */
    private int currentPage = 0;

    /**
     * Backing list shared with the adapter; it is changed in place (clear, addAll, remove) and
     * never replaced, so the adapter always sees the current rows.
     */
    private List<MyOrderListBean> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        adapter = new MyOrderListAdapter(datas);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The empty view is inflated without a parent and is handed to the adapter to show when
        // datas has no items.
        View view = getLayoutInflater().inflate(R.layout.item_empty, null);
        adapter.setEmptyView(view);
    }

    @Override
    public void loadData() {
        // Starts from page 0; because isLoadMore is false here, onLoad clears datas instead of
        // appending.
        currentPage = 0;
        getData();
    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The flag is set before the request so that onLoad appends rather than clears,
                // and onFail knows to undo the increment.
                isLoadMore = true;
                currentPage++;
                getData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                if (id == R.id.fl_pay || id == R.id.ll_content) {
                    Intent intent = new Intent();
                    // The order id travels under the key goods_id; the position indexes datas
                    // directly, which matches the adapter's rows because they share the list.
                    intent.putExtra("goods_id", datas.get(position).getId());
                    intent.setClass(mContext, OrderDetailActivity.class);
                    startActivityWithAnim(intent);
                } else if (id == R.id.fl_delete) {
                    MyOrderActivity.this.onClickDeleteOrder(datas.get(position));
                }
            }
        });
        // Any RefundEvent posted on the bus reloads from page 0 on the main thread; addDisposable
        // keeps the subscription with the activity.
        addDisposable(RxBus.getInstance().toObservable(RefundEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    loadData();
                }));
    }

    //获取我的订单列表
    public void getData() {
        // Requests the page in currentPage and unwraps the response's list wrapper for onLoad.
        ShopApiFactory.getInstance().getMyOrderList(currentPage)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ShopResultData<MyOrderWrapperContent>>() {
                    @Override
                    protected void onSuccess(ShopResultData<MyOrderWrapperContent> data) {
                        MyOrderActivity.this.onLoad(data.data.getList());
                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                        if (isLoadMore) {
                            // The page was not loaded, so the next load-more asks for it again.
                            isLoadMore = false;
                            currentPage--;
                        }
                        // Both indicators are ended because either a refresh or a load-more may
                        // have started this request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    public void onLoad(MyOrderWrapper wrapper) {
        List<MyOrderListBean> content = wrapper.getContent();
        // A result that is not a load-more replaces the list; for example, a refresh after three
        // loaded pages leaves only page 0's orders.
        if (!isLoadMore) {
            currentPage = 0;
            datas.clear();
        } else {
            // When appending, the page index is taken from the server's page number rather than
            // the local counter, so the next load-more asks for number + 1.
            currentPage = wrapper.getNumber();
        }
        isLoadMore = false;
        datas.addAll(content);
        adapter.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    //确认是否删除
    private void onClickDeleteOrder(final MyOrderListBean data) {
        List<String> itemlist = new ArrayList<>();
        // The sheet has a single item, index 0, written as HTML in red; the cancel label comes
        // from resources.
        itemlist.add("<font size=\"10\" color=\"red\">删除</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, "<font size=\"10\" color=\"#ADAFB3\">确定删除吗？</font>",
                itemlist, getResources().getString(R.string.cancel),
                which -> {
                    // Only item 0 leads to deletion; cancel just dismisses the dialog.
                    if (which == 0) {
                        deleteOder(data);
                    }
                }, DialogInterface::dismiss);
    }

    //删除订单
    public void deleteOder(final MyOrderListBean data) {
        ShopApiFactory.getInstance().deleteOrder(data.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, Object>>() {

                    @Override
                    protected void onSuccess(Map<String, Object> mapCommonResult) {
                        // The row is removed locally only on a non-null response; List.remove
                        // matches it by equals against the bean taken from datas.
                        if (mapCommonResult != null) {
                            MyOrderActivity.this.datas.remove(data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure the message is shown and the list is left unchanged.
                        ToastUtils.show(message);
                    }
                });
    }
}
