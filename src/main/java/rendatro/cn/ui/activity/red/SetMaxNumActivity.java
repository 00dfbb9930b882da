/*
 * Lets the user type an amount, checks it, and returns it as the result to the screen that started
 * this one. The title comes from the TITLE extra, and the amount goes back under the MaxNum key as
 * the exact text typed. Clearing, checking and returning all run from click listeners set in
 * initListener. The screen has no presenter and loads nothing.
 */
package rendatro.cn.ui.activity.red;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.widget.TopBarView;

public class SetMaxNumActivity extends BaseMvpActivity {

    public static final String MaxNum = "MaxNum";
    @BindView(R.id.topBar)
    TopBarView topBar;
    public static final String TITLE = "TITLE";
    @BindView(R.id.iv_clear_gx)
    ImageView ivClose;
    @BindView(R.id.et_money)
    TextView etMoney;
    @BindView(R.id.tv_save_data)
    TextView tvSaveData;


    @Override
    public void initData() {
        // Without a non-blank TITLE extra, the top bar keeps the title the layout gives it.
        String title = getIntent().getStringExtra(TITLE);
        if (StringUtils.isNotBlank(title)) {
            topBar.getTv_title().setText(title);
        }
    }


    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("");
            }
        });
        tvSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text, or text Double.parseDouble cannot read, shows the "please enter a
                // coupon" toast. A number below 1, such as 0.5, shows the "coupon must be greater
                // than 1" toast. Values such as 1 or 25.5 pass.
                String money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.show("请输入优惠券");
                    return;
                }
                try {
                    if (Double.parseDouble(money) < 1) {
                        ToastUtils.show("优惠券必须大于1");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.show("请输入优惠券");
                    return;
                }
                Intent intent = new Intent();
                // The string goes back as typed, not as the parsed number, so "05" returns as
                // "05".
                intent.putExtra(MaxNum, money);
                // -1 is Activity.RESULT_OK, so the caller's onActivityResult sees a success that
                // carries the amount.
                setResult(-1, intent);
                finishActivityWithAnim();
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_set_max_num;
    }
}
