/*
 * Requests an order refund to a bank card. The selected card is held in mBankCardBean, which can
 * come from four places: the launching intent, the card picker opened by the change button, the
 * card picker opened by the empty-state frame, or the first card returned by the card-list
 * request. Each of these calls initView, which switches between the card view and the empty view.
 * The apply button sends the order id, the selected card and the note; on success it posts a
 * RefundEvent, returns RESULT_OK and closes.
 */
package rendatro.cn.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RefundEvent;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.widget.DottedOvalView;
import rendatro.cn.widget.ProgressHUD;

public class ApplyRefundActivity extends BaseMvpActivity {

    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.dotted_oval)
    DottedOvalView dotted_oval;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.etRefundText)
    EditText etRefundText;
    @BindView(R.id.ll_apply)
    FrameLayout ll_apply;
    @BindView(R.id.fl_empty)
    FrameLayout fl_empty;
    @BindView(R.id.fl_card)
    FrameLayout fl_card;

    /**
     * The currently selected card; null shows the empty frame, and whichever source assigns it
     * last wins.
     */
    BankCardBean mBankCardBean;

    private KProgressHUD progressHUD;

    /**
     * Intent key for the order id; BankCard_Bean is the key under which a picker result carries
     * the chosen card.
     */
    public static final String ORDER_ID = "goods_id";
    public static final String BankCard_Bean = "BankCard_Bean";

    @Override
    public void initData() {
        // Reads the starting card from the launching intent under the key "BankCardBean"; if it is
        // absent, the card stays null and the empty state shows.
        mBankCardBean = (BankCardBean) getIntent().getSerializableExtra("BankCardBean");
    }

    @Override
    public void initView() {
        // Runs again after every change to mBankCardBean and sets both frames' visibility each
        // time, so exactly one of them stays visible.
        if (mBankCardBean != null) {
            fl_card.setVisibility(View.VISIBLE);
            fl_empty.setVisibility(View.GONE);
            tv_bank_name.setText(mBankCardBean.getBankName());
            // Shows only the last four characters of a longer account code: for 6222021234567890
            // (16 characters), substring(12, 16) gives 7890. A code of four or fewer characters is
            // shown whole.
            if (mBankCardBean.getAccountCode().length() > 4) {
                dotted_oval.setBankNumber(mBankCardBean.getAccountCode().substring(mBankCardBean.getAccountCode().length() - 4, mBankCardBean.getAccountCode().length()));
            } else {
                dotted_oval.setBankNumber(mBankCardBean.getAccountCode());
            }
        } else {
            fl_card.setVisibility(View.GONE);
            fl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initListener() {
        // The change button and the empty frame open the same picker, with IsSelect_Bank set to
        // true and request code 998, and handle the result identically.
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyBankListActivity.class);
                intent.putExtra("IsSelect_Bank", true);
                OnActivityForResultUtils.startActivityForResult(mActivity, 998, intent,
                        new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer requestCode, Intent intent) {
                                // A card replaces the current one only when the first argument
                                // equals RESULT_OK and a result intent is present; initView then
                                // redraws it.
                                if (requestCode == Activity.RESULT_OK && intent != null) {
                                    mBankCardBean = (BankCardBean) intent.getSerializableExtra(BankCard_Bean);
                                    initView();
                                }
                            }
                        });
                // Applies the slide-in transition right after the picker is launched.
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        fl_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyBankListActivity.class);
                intent.putExtra("IsSelect_Bank", true);
                OnActivityForResultUtils.startActivityForResult(mActivity, 998, intent,
                        new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer requestCode, Intent intent) {
                                if (requestCode == Activity.RESULT_OK && intent != null) {
                                    mBankCardBean = (BankCardBean) intent.getSerializableExtra(BankCard_Bean);
                                    initView();
                                }
                            }
                        });
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // No input checks are made here; apply sends whatever card is selected and the note as
        // typed.
        ll_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply();
            }
        });
    }

    @Override
    public void loadData() {
        // When the list has at least one card, the first one overwrites mBankCardBean, replacing
        // any card from the intent or the picker that was set before the response arrived. An
        // empty or missing list leaves the current state unchanged, and failures get only
        // ResponseSubscriber's default handling.
        WalletApiFactory.getInstance()
                .getBankCardList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<BankCardBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<BankCardBean>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            mBankCardBean = result.getData().get(0);
                            initView();
                        }
                    }
                });
    }

    /**
     * Passes the whole selected card object to the refund call, together with the order id from
     * the intent and the note; the HUD is cleared by whichever callback runs.
     */
    private void apply() {
        progressHUD = ProgressHUD.show(mActivity);
        String order_id = getIntent().getStringExtra(ORDER_ID);
        ShopApiFactory.getInstance()
                .applyRefund(order_id, mBankCardBean, etRefundText.getText().toString())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                    @Override
                    protected void onSuccess(CommonResult<String> result) {
                        if (progressHUD != null) progressHUD.dismiss();
                        ToastUtils.show("申请成功");
                        // Other bus subscribers learn of the refund through RefundEvent; the
                        // result is set before finish so the caller sees RESULT_OK.
                        RxBus.getInstance().post(new RefundEvent());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // Lets the base subscriber handle the failure first, then shows the
                        // message and removes the progress so apply can be tried again.
                        super.onFail(errorMsg);
                        ToastUtils.show(errorMsg);
                        if (progressHUD != null) progressHUD.dismiss();
                    }
                });
    }

}
