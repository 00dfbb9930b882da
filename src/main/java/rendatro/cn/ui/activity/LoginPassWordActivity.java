package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.ui.adapter.OnPickListener;
import rendatro.cn.ui.dialog.CountryPickerDialog;
import rendatro.cn.widget.TopBarView;

/**
 * Password sign-in from the SMS login screen: the user picks a country and types the phone
 * number, then enters the password on LoginByPasswordActivity. The chosen country is returned as
 * the "CountryBean" result.
 */
public class LoginPassWordActivity extends BaseMvpActivity {

    private TextView tvAreaCode;
    private TextView tvCountry;
    private EditText etPhone;
    private Button btNext;
    private CountryBean mCountryBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mCountryBean = (CountryBean) getIntent().getSerializableExtra("CountryBean");
        if (mCountryBean == null) mCountryBean = LoginManager.getCountryBean();
    }

    @Override
    public void initView() {
        TopBarView topBar = findViewById(R.id.topBar);
        topBar.getIv_back().setOnClickListener(v -> onBackPressed());
        tvAreaCode = findViewById(R.id.tv_area_code);
        tvCountry = findViewById(R.id.tv_country);
        etPhone = findViewById(R.id.et_phone);
        btNext = findViewById(R.id.bt_next);
        btNext.setEnabled(false);
        setCountryView();
    }

    @Override
    public void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btNext.setEnabled(StringUtils.isNotBlank(s.toString()));
            }
        });
        findViewById(R.id.cl_select_country).setOnClickListener(v -> {
            CountryPickerDialog dialog = new CountryPickerDialog(this);
            dialog.setCountryBean(mCountryBean);
            dialog.setOnPickListener(new OnPickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onPick(int position, CountryBean country, Dialog mdialog) {
                    mdialog.dismiss();
                    if (country != null) {
                        mCountryBean = country;
                        LoginManager.setCountryBean(country);
                        setCountryView();
                    }
                }
            });
            dialog.show();
        });
        btNext.setOnClickListener(v -> {
            if (isFastClick()) return;
            String mobile = etPhone.getText().toString().replace(" ", "").trim();
            if (mobile.matches("^0\\d*$")) mobile = mobile.replaceAll("^(0+)", "");
            if (StringUtils.isBlank(mobile)) mobile = "0";
            Intent intent = new Intent(this, LoginByPasswordActivity.class);
            intent.putExtra("LoginPhone", mobile);
            intent.putExtra("LoginPhoneCode", tvAreaCode.getText().toString());
            startActivityWithAnim(intent);
        });
    }

    private void setCountryView() {
        if (mCountryBean == null) return;
        tvAreaCode.setText(mCountryBean.getCallingCode());
        tvCountry.setText(mCountryBean.getName());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("CountryBean", mCountryBean);
        setResult(RESULT_OK, data);
        finishActivityWithAnim();
    }
}
