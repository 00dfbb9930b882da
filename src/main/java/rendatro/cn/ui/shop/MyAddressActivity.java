/*
 * Shows the user's shop addresses in a list loaded from the server, with an empty view when there
 * are none. Child clicks on an item open the edit screen, ask for delete confirmation, or pick the
 * address. Picking stores the address through WeTalkCacheUtil and finishes with RESULT_OK and no
 * data, so a caller reads the choice from the cache. datas is the one list shared with the
 * adapter: loadData replaces its contents, deleteAddress removes from it, and any AddressEvent on
 * RxBus triggers a reload. initListener uses the adapter that initView creates, so initView must
 * run first.
 */
package rendatro.cn.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.AddressEvent;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.ui.adapter.shop.AddressListAdapter;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MyAddressActivity extends BaseMvpActivity {


    @BindView(R.id.address_List)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private AddressListAdapter adapter;

    /**
     * The adapter holds this same instance, so the list is changed in place with clear, addAll and
     * remove; assigning a new list would leave the adapter showing the old one.
     */
    private List<ShopAddressBean> datas = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        adapter = new AddressListAdapter(datas);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty, null);
        // Shown by the adapter while datas is empty, for example after the last address is
        // deleted.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_edit_address:
                        // position indexes datas directly, which matches the adapter because both
                        // use the same list.
                        modifyAddress(datas.get(position));
                        break;
                    case R.id.item_delete:
                        onClickDeleteConversation(datas.get(position));
                        break;
                    case R.id.ll_content:
                        // The chosen address travels through the cache; the result carries only
                        // RESULT_OK.
                        WeTalkCacheUtil.keepAddress(datas.get(position));
                        setResult(RESULT_OK);
                        finishActivityWithAnim();
                        break;
                }
            }
        });

        // Every AddressEvent reloads on the main thread. The subscription is given to
        // addDisposable so the base activity holds it.
        Disposable mDisposable = RxBus.getInstance().toObservable(AddressEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> loadData());
        addDisposable(mDisposable);
    }

    @Override
    public void loadData() {

        // Without an onFail override, errors go to the ResponseSubscriber defaults and the current
        // list stays as it is.
        ShopApiFactory.getInstance().getAddressList().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ShopResultData<List<ShopAddressBean>>>() {
            @Override
            protected void onSuccess(ShopResultData<List<ShopAddressBean>> t) {

                // A null response or null data leaves the list unchanged, while an empty list
                // clears it and brings up the empty view.
                if (t != null && t.data != null) {
                    datas.clear();
                    datas.addAll(t.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public BasePresenter setPresenter() {
        return null;
    }


    @OnClick({R.id.ll_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_address:
                // null means add mode: no extra is put on the intent.
                modifyAddress(null);
                break;
        }
    }

    public void modifyAddress(ShopAddressBean shopAddressBean) {

        Intent intent = new Intent();
        intent.setClass(mContext, AddOrModifyAddressActivity.class);
        if (shopAddressBean != null) {
            // The extra is set only when editing an existing address.
            intent.putExtra("address_Detail", shopAddressBean);
        }
        startActivityWithAnim(intent);
    }


    public void deleteAddress(ShopAddressBean shopAddressBean) {

        // On success the item is removed locally instead of reloading. remove matches with equals,
        // and the bean here is the instance taken from datas, so it is found even if
        // ShopAddressBean does not override equals.
        ShopApiFactory.getInstance().deleteAddress(shopAddressBean.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> t) {
                // A null response leaves the item in the list.
                if (t != null) {
                    datas.remove(shopAddressBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onClickDeleteConversation(ShopAddressBean shopAddressBean) {

        List<String> otherDatas = new ArrayList<>();
        // The sheet rows are HTML font strings; the delete row is the only option, so it has index
        // 0.
        String colorContent5 =
                "<font size=\"10\" color=\"red\">" + "删除" + "</font>";
        otherDatas.add(colorContent5);
        String tittle = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + "确定删除吗？" + "</font>";
        SheetDialogUtil.showTextTitleAlert(mActivity, tittle, otherDatas, getResources().getString(R.string.cancel), new SheetDialogUtil.SheetDialogListener() {
            @Override
            public void onBtnClick(int which) {
                // Only index 0, the delete row, acts; any other value does nothing.
                if (which == 0) {
                    deleteAddress(shopAddressBean);
                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


}
