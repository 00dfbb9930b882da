/*
 * Collects an account holder name, a card number and a bank branch, and submits them as a new bank
 * card. On save, each field must be non-empty. The activity then shows a progress HUD, builds a
 * BankCardBean with the cached user id, and calls addBankCard. Success posts BankCardEvent and
 * closes the screen. Failure only dismisses the HUD.
 */
package rendatro.cn.ui.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.BankCardEvent;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class AddBankActivity extends BaseMvpActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_bank_no)
    EditText et_bank_no;
    @BindView(R.id.et_bank_address)
    EditText et_bank_address;
    private KProgressHUD mProgressHUD;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public BasePresenter setPresenter() {
        // There is no presenter; the save request goes straight to WalletApiFactory from this
        // activity.
        return null;
    }

    @OnClick({R.id.ll_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                save();
                break;
        }
    }

    public void save() {
        // Checks run in order, and only the first empty field is reported. Text made only of
        // spaces counts as filled, and values are sent untrimmed.
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show("请填写开户人姓名");
            return;
        }
        if (TextUtils.isEmpty(et_bank_no.getText())) {
            ToastUtils.show("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(et_bank_address.getText())) {
            ToastUtils.show("请选择开户银行支行");
            return;
        }
        // The HUD is kept in a field so that both callbacks can dismiss it.
        mProgressHUD = ProgressHUD.show(this);
        BankCardBean mBankCardBean = new BankCardBean();
        mBankCardBean.setUserId(WeTalkCacheUtil.readPersonID());
        mBankCardBean.setAccountCode(et_bank_no.getText().toString());
        mBankCardBean.setAccountName(et_name.getText().toString());
        mBankCardBean.setBankName(et_bank_address.getText().toString());
        WalletApiFactory.getInstance().addBankCard(mBankCardBean)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                    @Override
                    protected void onSuccess(CommonResult<String> result) {
                        ToastUtils.show("添加成功");
                        // The event is posted before the screen closes, so subscribers learn of
                        // the new card.
                        RxBus.getInstance().post(new BankCardEvent());
                        mProgressHUD.dismiss();
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // On failure the screen stays open with its input, so the user can retry.
                        super.onFail(errorMsg);
                        mProgressHUD.dismiss();
                    }
                });
    }
}
