/*
 * Lists the user's bank cards from the wallet API and lets the user add or delete them. When the
 * launching intent sets IsSelect_Bank to true, tapping a card returns it in the result intent
 * under "BankCard_Bean"; otherwise a tap does nothing. Deletion asks for confirmation in a sheet
 * and then removes the card locally. A BankCardEvent on RxBus triggers a reload. datas is shared
 * with the adapter and only changed in place.
 */
package rendatro.cn.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.BankCardEvent;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.shop.BankListAdapter;
import rendatro.cn.utils.SheetDialogUtil;

public class MyBankListActivity extends BaseMvpActivity {


    @BindView(R.id.address_List)
    RecyclerView recyclerView;
    private boolean mIsSelect;
    /**
     * Public so callers that start this screen for a result use the same key.
     */
    public static final String IsSelect_Bank = "IsSelect_Bank";


    private BankListAdapter adapter;

    private List<BankCardBean> datas =new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void initData() {
        // Defaults to false, which is browse mode, when the extra is absent.
        mIsSelect = getIntent().getBooleanExtra(IsSelect_Bank, false);
    }

    @Override
    public void initView() {

        adapter = new BankListAdapter(datas);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        View  emptyView = getLayoutInflater().inflate(R.layout.item_empty, null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.item_delete:
                        // position indexes the shared datas list directly.
                        onClickDeleteConversation(datas.get(position));
                        break;
                    case R.id.fl_item:
                        if (mIsSelect) {
                            Intent intent = new Intent();
                            // The cast selects the Serializable overload of putExtra; it throws at
                            // run time unless BankCardBean implements Serializable.
                            intent.putExtra("BankCard_Bean",(Serializable) datas.get(position));
                            // The card goes back in the result intent, unlike the address screen,
                            // which uses the cache.
                            setResult(RESULT_OK, intent);
                            finishActivityWithAnim();
                        }
                        break;

                }
            }
        });

        // Each BankCardEvent reloads the list on the main thread; addDisposable hands the
        // subscription to the base activity.
        Disposable mDisposable = RxBus.getInstance().toObservable(BankCardEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> loadData());
        addDisposable(mDisposable);
    }

    @Override
    public void loadData() {

        WalletApiFactory.getInstance().getBankCardList().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<List<BankCardBean>>>() {
            @Override
            protected void onSuccess(CommonResult<List<BankCardBean>> t) {

                // A null response or null data keeps the current cards, while an empty list shows
                // the empty view.
                if (t != null && t.getData() != null) {
                    datas.clear();
                    datas.addAll(t.getData());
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
                addBank();
                break;
        }
    }

    public void addBank() {

        Intent intent = new Intent();
        intent.setClass(mContext, AddBankActivity.class);
        startActivityWithAnim(intent);
    }


    public void deleteBank(BankCardBean bankCardBean) {

        WalletApiFactory.getInstance().deleteBankCard(bankCardBean.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<String>>() {
            @Override
            protected void onSuccess(CommonResult<String> t) {
                if (t != null) {
                    // remove uses equals, and the bean is the same instance taken from datas, so
                    // the right entry goes.
                    datas.remove(bankCardBean);
                    adapter.notifyDataSetChanged();
                    // The success toast appears only for a non-null response.
                    ToastUtils.show("删除成功");
                }
            }
        });
    }

    private void onClickDeleteConversation(BankCardBean bankCardBean) {

        List<String> otherDatas = new ArrayList<>();
        String colorContent5 =
                "<font size=\"10\" color=\"red\">" + "删除" + "</font>";
        otherDatas.add(colorContent5);
        String tittle = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + "确定删除吗？" + "</font>";
        SheetDialogUtil.showTextTitleAlert(mActivity, tittle, otherDatas, getResources().getString(R.string.cancel), new SheetDialogUtil.SheetDialogListener() {
            @Override
            public void onBtnClick(int which) {
                // Index 0 is the single delete row; anything else is ignored.
                if (which == 0) {
                    deleteBank(bankCardBean);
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
