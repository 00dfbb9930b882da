/*
 * Shows the wallet screen: the balance, the payment password status and the alipay binding status,
 * with rows that open the wallet detail, password setup, alipay binding and bank list screens.
 * initView fills the rows from cached wallet and user info. loadData or any WalletEvent fetches
 * fresh wallet info, which is cached and shown, and a UserInfoEvent re-reads cached user info to
 * refresh the two status rows. Binding alipay first runs the SMS code screen for a result and
 * passes its evidence string on to BindAlipayActivity.
 */
package rendatro.cn.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.event.model.WalletEvent;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class MyWalletActivity extends BaseMvpActivity {


    @BindView(R.id.tbv_top)
    TopBarView tbv_top;
    @BindView(R.id.item_money)
    SettingList item_money;
    @BindView(R.id.item_pay_security)
    SettingList item_pay_security;
    @BindView(R.id.item_bind_alipay)
    SettingList item_bind_alipay;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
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
        // Colors the top bar's right text; its click listener, set in initListener, does nothing.
        tbv_top.getTv_right().setTextColor(getResources().getColor(R.color.c_333333));

        MyWalletAccount myWalletAccount = WeTalkCacheUtil.readWallet();
        // Without a cached wallet, the balance shows the formatted form of 0.0 until getData
        // returns.
        if (myWalletAccount != null) {
            item_money.setLanguageDes(StringUtils.formatPrice2(myWalletAccount.getAccountBalance()));
        } else {
            item_money.setLanguageDes(StringUtils.formatPrice2(0.0));
        }

        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // Labels read 已绑定/未绑定 (bound/not bound) and 已设置/未设置 (set/not set); userInfo is used
        // without a null check, so cached user info must be present.
        item_bind_alipay.setLanguageDes(userInfo.isBindAlipay()?"已绑定":"未绑定");
        item_pay_security.setLanguageDes(userInfo.isPaymentPwdSet()?"已设置":"未设置");

    }



    @Override
    public void initListener() {

        //        用户信息添加监听
        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((event) -> {
                // Reads the cache rather than the event, so whoever posts UserInfoEvent must have
                // updated the cached user info first.
                MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                item_bind_alipay.setLanguageDes(userInfo.isBindAlipay()?"已绑定":"未绑定");
                item_pay_security.setLanguageDes(userInfo.isPaymentPwdSet()?"已设置":"未设置");
        }));

        tbv_top.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A WalletEvent triggers a fresh fetch, which updates both the cache and the balance row.
        addDisposable(RxBus.getInstance().toObservable(WalletEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((event) -> {
                getData();
        }));
    }


    @Override
    public void loadData() {
        getData();
    }


    public void getData() {
        WalletApiFactory.getInstance().getWalletInfo()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<MyWalletAccount>>() {
                    @Override
                    protected void onSuccess(CommonResult<MyWalletAccount> object) {
                        // Only a non-null result carrying data updates the cache and the row; no
                        // onFail is overridden here, so on failure the shown balance stays as it
                        // was.
                        if (object != null && object.getData() != null) {
                            WeTalkCacheUtil.keepWallet(object.getData());
                            item_money.setLanguageDes(StringUtils.formatPrice2(object.getData().getAccountBalance()));
                        }
                    }
                });
    }

    /**
     * item_banks has no field in this class; it is bound for clicks only.
     */
    @OnClick({R.id.item_money, R.id.item_pay_security, R.id.item_bind_alipay, R.id.item_banks})
    public void onViewClicked(View view) {
        // One Intent serves the two cases that start a screen by class; the other cases do not use
        // it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.item_money:
                intent.setClass(mContext, WalletDetailActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.item_pay_security:
                AppRouterUtil.toSetPayPasswordActivity(mActivity);
                break;
            case R.id.item_bind_alipay://绑定支付宝
                bindAli();
                break;
            case R.id.item_banks:
                intent.setClass(mContext, MyBankListActivity.class);
                startActivityWithAnim(intent);
                break;
            default:
                break;
        }
    }

    private void bindAli() {
        Intent intent = new Intent(mActivity, SmsCodeActivity.class);
        // 1000 is the request code given to the result helper; the callback runs once
        // SmsCodeActivity returns.
        OnActivityForResultUtils.startActivityForResult(mActivity, 1000, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent intent) {
                // Only RESULT_OK with a returned Intent goes on; getStringExtra gives null if the
                // evidence extra is absent, and that value is forwarded as is.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String evidence = intent.getStringExtra("evidence");
                    Intent goIntent = new Intent(mActivity, BindAlipayActivity.class);
                    goIntent.putExtra("evidence", evidence);
                    mActivity.startActivityWithAnim(goIntent);
                }
            }
        });
    }

}
