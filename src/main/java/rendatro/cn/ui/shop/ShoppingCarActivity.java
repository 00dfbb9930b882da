/*
 * Shows the user's shopping cart, lets them select one entry, delete one entry or clear the whole
 * cart, and opens the order screen for the selected goods. It calls the shop API directly, with no
 * presenter, and keeps datas as the one list that the adapter also displays. Every network
 * callback changes datas first and then notifies the adapter, so the list and the screen stay in
 * step. The colour of the clear button tracks whether the cart is empty, and the total and count
 * labels are reset whenever the selected entry disappears.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.shop.ShopCarBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.ui.adapter.shop.ShopCarListAdapter;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.TopBarView;

public class ShoppingCarActivity extends BaseMvpActivity {

    @BindView(R.id.tv_bar)
    TopBarView tv_bar;
    @BindView(R.id.shop_car_List)
    RecyclerView recyclerView;
    /**
     * Built in initView from datas, so it must exist before initListener attaches its click
     * listeners.
     */
    ShopCarListAdapter adapter;
    @BindView(R.id.tv_allMoney)
    TextView tv_allMoney;
    @BindView(R.id.tv_goods_num)
    TextView tv_goods_num;
    /**
     * Shared with the adapter by reference; positions from adapter callbacks index straight into
     * this list.
     */
    List<ShopCarBean> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_car;
    }

    @Override
    public void initData() {

    }

    /**
     * Returns no presenter because every request in this screen goes through ShopApiFactory
     * directly.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // Shows the clear button in grey at first; loadData switches it to green once the cart
        // turns out to have entries.
        tv_bar.getTv_right().setText("清空");
        tv_bar.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
        tv_bar.getTv_right().setVisibility(View.VISIBLE);
        adapter = new ShopCarListAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The empty view replaces the list whenever datas has no entries, including before the
        // first load finishes.
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row body selects the entry and the delete control asks for confirmation
                // before removing it; other child ids are ignored.
                switch (view.getId()) {
                    case R.id.ll_content:
                        setCurrentCar(datas.get(position));
                        break;
                    case R.id.item_delete:
                        onClickDeleteCar(datas.get(position));
                        break;
                }
            }
        });
        tv_bar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is offered only when the cart has entries; with an empty cart a tap
                // does nothing even though the button stays visible.
                if (datas.size() > 0) {
                    onClickDeleteAllCar();
                }
            }
        });
    }

    /**
     * Selection is exclusive: after this loop exactly one entry with a matching id is selected and
     * all others are not. The total therefore comes from the chosen entry's actual price alone,
     * and the count label is always fixed at 1.
     */
    public void setCurrentCar(ShopCarBean bean) {
        for (ShopCarBean m : datas) {
            if (bean.getId().equals(m.getId())) {
                m.setSelected(true);
            } else {
                m.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        // For example, an entry whose goods have an actual price of 12.5 sets the total label to
        // "¥" plus StringUtils' formatting of 12.5.
        tv_allMoney.setText("¥" + StringUtils.formatPrice(bean.getGoods().getActualPrice()));
        tv_goods_num.setText(String.format("结算 (%s)", "1"));
    }

    @Override
    public void loadData() {

        // Replaces the whole list with the server's cart on each load, and leaves the current
        // entries in place when the response or its payload is null.
        ShopApiFactory.getInstance().getCarList().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ShopResultData<List<ShopCarBean>>>() {
            @Override
            protected void onSuccess(ShopResultData<List<ShopCarBean>> data) {
                if (data != null && data.data != null) {
                    datas.clear();
                    datas.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }
                // Green marks a clearable cart and grey an empty one; this runs even when the
                // response was null, based on whatever datas already holds.
                if (datas.size() == 0) {
                    tv_bar.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
                } else {
                    tv_bar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
                }

            }
        });
    }

    @OnClick({R.id.fl_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_buy:
                // Because setCurrentCar keeps at most one entry selected, this list holds zero or
                // one item in practice.
                List<ShopCarBean> lists = getCurrentCar();
                if (lists.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OrderBuyActivity.class);
                    // Only the goods id of the first selected entry goes to OrderBuyActivity under
                    // "goods_id".
                    intent.putExtra("goods_id", lists.get(0).getGoodsId());
                    startActivityWithAnim(intent);
                } else {
                    ToastUtils.show("请选择商品");
                }
                break;
        }
    }

    //是否有选择
    public List<ShopCarBean> getCurrentCar() {
        // Collects selected entries in list order; returns an empty list, never null, when nothing
        // is selected.
        List<ShopCarBean> lists = new ArrayList<>();
        for (ShopCarBean m : datas) {
            if (m.isSelected()) {
                lists.add(m);
            }
        }
        return lists;
    }

    /**
     * Deletes one cart entry on the server by its id, then removes the same object from datas on
     * success. A null response map leaves the list unchanged.
     */
    public void deleteAddress(final ShopCarBean bean) {
        ShopApiFactory.getInstance().deleteCar(bean.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> data) {
                if (data != null) {
                    // bean is the instance taken from datas by position, so remove finds and drops
                    // exactly that entry.
                    datas.remove(bean);
                    adapter.notifyDataSetChanged();
                    if (datas.size() == 0) {
                        tv_bar.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
                    }
                    // When the deleted entry was the selected one, the total and count labels go
                    // back to zero so they no longer describe an entry that is gone.
                    if (bean.isSelected()) {
                        tv_allMoney.setText("¥" + StringUtils.formatPrice(0.0));
                        tv_goods_num.setText(String.format("结算 (%s)", "0"));
                    }
                }
            }
        });
    }


    /**
     * Opens a sheet whose single option at index 0 confirms the deletion; the cancel action only
     * dismisses the dialog.
     */
    private void onClickDeleteCar(final ShopCarBean bean) {
        List<String> strings = new ArrayList<>();
        // The option and title strings carry font tags for colour and size; how they are rendered
        // is left to SheetDialogUtil.
        strings.add("<font size=\"10\" color=\"red\">" + "删除" + "</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, "<font size=\"10\" color=\"#ADAFB3\">" + "确定删除吗？" + "</font>", strings, getResources().getString(R.string.cancel),
                index -> {
                    switch (index) {
                        case 0:
                            deleteAddress(bean);
                            break;
                    }
                }, dialogInterface -> {
                    dialogInterface.dismiss();
                });
    }

    /**
     * Asks for confirmation before emptying the cart; only option index 0 sends the request, and
     * cancelling just dismisses the sheet.
     */
    private void onClickDeleteAllCar() {
        List<String> strings = new ArrayList<>();
        strings.add("<font size=\"10\" color=\"red\">" + "清空" + "</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, "<font size=\"10\" color=\"#ADAFB3\">" + "确定清空购物车吗？" + "</font>", strings, getResources().getString(R.string.cancel),
                index -> {
                    switch (index) {
                        case 0:
                            ShopApiFactory.getInstance().deleteAllCar().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                @Override
                                protected void onSuccess(Map<String, Object> data) {
                                    // On success the list, the clear button colour and both labels
                                    // are all reset, since no entry can still be selected.
                                    if (data != null) {
                                        datas.clear();
                                        adapter.notifyDataSetChanged();
                                        tv_bar.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));

                                        ToastUtils.show("清除成功");
                                        tv_allMoney.setText("¥" + StringUtils.formatPrice(0.0));
                                        tv_goods_num.setText(String.format("结算 (%s)", "0"));
                                    }
                                }

                                @Override
                                protected void onFail(String errorMsg) {
                                    ToastUtils.show(errorMsg);
                                }
                            });
                            break;
                    }
                }, dialogInterface -> {
                    dialogInterface.dismiss();
                });
    }
}
