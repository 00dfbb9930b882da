/*
 * Shows the wallet balance and opens the transaction records and the top-up screens. initView
 * shows the balance from WeTalkCacheUtil's cached wallet. getData fetches the wallet from the
 * server, stores it in that cache and updates the display. getData runs only when a WalletEvent
 * arrives on RxBus, such as the one TopUpActivity posts after a successful payment. loadData is
 * empty, so opening the screen shows only the cached value.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.DataUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.WalletEvent;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyTextView;
import rendatro.cn.widget.TopBarView;

public class WalletDetailActivity extends BaseMvpActivity {

    @BindView(R.id.tbv_top)
    TopBarView tbv_top;

    @BindView(R.id.tv_my_money)
    MoneyTextView moneyTextView;


    @BindView(R.id.bt_charge)
    TextView bt_charge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_detail;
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
        tbv_top.getTv_right().setTextColor(getResources().getColor(R.color.c_333333));
        MyWalletAccount myWalletAccount = WeTalkCacheUtil.readWallet();
        // Without a cached wallet, 0.0 goes through the same formatting, so the view always shows
        // a number.
        if (myWalletAccount!=null)
            moneyTextView.setMoney3(DataUtils.divisions(myWalletAccount.getAccountBalance(), 1));
        else
            moneyTextView.setMoney3(DataUtils.divisions(0.0, 1));
    }

    @Override
    public void initListener() {

        // The top bar's right-hand text opens TransactionRecordsActivity.
        tbv_top.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, TransactionRecordsActivity.class);
                startActivityWithAnim(intent);

            }
        });

        bt_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值
                Intent intent = new Intent();
                intent.setClass(mContext, TopUpActivity.class);
                startActivityWithAnim(intent);
            }
        });


        // Events are handled on the main thread before getData is called. The subscription is
        // registered with addDisposable on the base activity.
        addDisposable(RxBus.getInstance().toObservable(WalletEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walletEvent -> {
                    getData();
                }));
    }

    @Override
    public void loadData() {
    }

    /**
     * Replaces the shown balance and the cached wallet only when the response has data. There is
     * no onFail override, so a failure goes to ResponseSubscriber's own handling.
     */
    public void getData() {
        WalletApiFactory.getInstance().getWalletInfo().compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<MyWalletAccount>>() {
                    @Override
                    protected void onSuccess(CommonResult<MyWalletAccount> result) {
                        if (result != null && result.getData() != null) {
                            // Caching the wallet first means the next initView shows the new
                            // balance even before any event arrives.
                            WeTalkCacheUtil.keepWallet(result.getData());
                            moneyTextView.setMoney3(DataUtils.divisions(result.getData().getAccountBalance(), 1));


                        }
                    }
                });

    }


}
