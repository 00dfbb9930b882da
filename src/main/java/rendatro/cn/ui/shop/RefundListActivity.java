/*
 * Paged list of refunds with pull-to-refresh and load-more. loadData and refresh request page 0,
 * and load-more requests the next page. getData fetches currentPage, and onLoad either replaces or
 * appends to datas, the list the adapter displays, depending on isLoadMore. Tapping an item's
 * fl_item opens RefundDetailActivity with that record. currentPage and isLoadMore are shared by
 * the listeners and the network callbacks.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.RefundInfoBean;
import rendatro.cn.model.bean.wallet.RefundListWrapper;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.shop.RefundAdapter;

public class RefundListActivity extends BaseMvpActivity {

  @BindView(R.id.my_order_List)
  RecyclerView recyclerView;

  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * This is the zero-based page index of the latest request.
   */
  private int currentPage = 0;
  private RefundAdapter adapter;

  /**
   * The adapter is given this same list object, so it must be changed in place and never
   * reassigned, or the adapter stops seeing updates.
   */
  private List<RefundInfoBean> datas = new ArrayList<>();
  /**
   * True while a load-more request is pending; onLoad reads it to decide between append and
   * replace.
   */
  private boolean isLoadMore;

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_refund;
  }

  @Override
  public void initView() {
    adapter = new RefundAdapter(datas);
    LinearLayoutManager manager = new LinearLayoutManager(mActivity);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // The empty view is inflated with no parent and is shown by the adapter when datas is empty.
    View view = getLayoutInflater().inflate(R.layout.item_empty, null);
    adapter.setEmptyView(view);
  }

  @Override
  public void initListener() {
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        currentPage = 0;
        // a failed load-more leaves the flag set; a refresh must replace the list
        isLoadMore = false;
        getData();
      }
    });

    smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Example: with page 2 shown, this requests page 3; if that request fails, onFail steps
        // back to 2.
        currentPage++;
        getData();
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.fl_item:
            Intent intent = new Intent();
            // position indexes datas directly, which is valid because the adapter displays this
            // same list.
            intent.putExtra(RefundDetailActivity.Refund_Info, (Serializable)datas.get(position));
            intent.setClass(mContext, RefundDetailActivity.class);
            startActivityWithAnim(intent);
            break;
          default:
            break;
        }

      }
    });
  }

  @Override
  public void initData() {

  }

  @Override
  public void loadData() {
    // This resets the page but not isLoadMore, so it relies on the flag already being false.
    currentPage = 0;
    getData();
  }

  public void getData() {
    ShopApiFactory.getInstance()
        .getRefundList(currentPage)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<CommonResult<RefundListWrapper>>() {
          @Override
          protected void onSuccess(CommonResult<RefundListWrapper> result) {
            // getData() must not return null, or this line throws and the refresh indicators are
            // never finished.
            onLoad(result.getData().getList());
          }

          @Override
          protected void onFail(String errorMsg) {
            ToastUtils.show(errorMsg);
            // The page is rolled back only for a load-more, since a refresh already requested page
            // 0.
            if (isLoadMore) currentPage--;
            // Both finish calls are made because one callback serves both gestures, and finishing
            // an idle state has no effect.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();

          }

        });

  }

  public void onLoad(RefundListWrapper.RefundSerialWrapper refundSerialWrapper) {
    List<RefundInfoBean> data = refundSerialWrapper.getContent();
    if (!isLoadMore) {
      // A refresh result replaces the whole list and pins the page at 0.
      currentPage = 0;
      datas.clear();
    }
    else
      currentPage = refundSerialWrapper.getNumber();
    // The flag is cleared so that the next request without load-more replaces the list.
    this.isLoadMore = false;
    datas.addAll(data);
    // A full data-set change redraws every row, which covers both the replace and the append
    // paths.
    adapter.notifyDataSetChanged();
    smartRefreshLayout.finishRefresh();
    smartRefreshLayout.finishLoadMore();
  }

  @Override
  public BasePresenter setPresenter() {
    return null;
  }
}
