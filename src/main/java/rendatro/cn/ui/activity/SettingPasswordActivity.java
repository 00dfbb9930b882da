/*
 * Lets the user set, change or reset a password. initData reads the intent extras and the cached
 * user. initView asks a cached user who has no phone or phone code to bind one. initListener wires
 * the two password fields: their non-blank state enables the submit view, and a click validates
 * the input and sends it to the presenter. The presenter answers through onLoad or onLoadFail.
 * onLoad either updates the cached user and leaves, or, when there is no cached user, exits and
 * opens the login page.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.SettingPasswordPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 密码设置页面
 */
public class SettingPasswordActivity extends BaseMvpActivity<SettingPasswordPresenter> implements LoadCallBack {

    /**
     * Intent extra key for the value kept in `from`, which onLoad later passes to
     * exitToActivityBefore.
     */
    public static String SETTING_PASSWORD = "setting_password";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_multiple_choice)
    TextView tvMultipleChoice;
    @BindView(R.id.et_pswd)
    EditText etPswd;
    @BindView(R.id.iv_clear1)
    ImageView ivClear1;
    @BindView(R.id.et_ok_pwd)
    EditText etOkPwd;
    @BindView(R.id.iv_clear2)
    ImageView ivClear2;
    /**
     * Replaced in initData by the extra's value, which is null if the caller did not send it.
     */
    private String from = "";
    /**
     * Cached user. In onLoad a null value selects the forgotten-password path that ends at the
     * login page.
     */
    private MUserInfo mMUserInfo;

    /**
     * Decides the request on submit: blank means setPassword with only the new password, otherwise
     * resetPasswordByPhone with this evidence plus mPhone and mPhoneCode.
     */
    private String evidence = "";//通过手机重置密码时携带的凭证
    private String mPhone = "";
    private String mPhoneCode = "";

    /**
     * pd and okPD record whether the first and second fields hold non-blank text; setCompleteColor
     * enables submit only when both are true.
     */
    private boolean pd = false;
    private boolean okPD = false;

    @Override
    public SettingPasswordPresenter setPresenter() {
        return new SettingPasswordPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_password;
    }

    @Override
    public void initData() {
        // getStringExtra returns null for an absent extra, so these fields can end up null rather
        // than the empty-string defaults.
        from = getIntent().getStringExtra(SETTING_PASSWORD);
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
        evidence = getIntent().getStringExtra("evidence");
        mPhone = getIntent().getStringExtra("phone");
        mPhoneCode = getIntent().getStringExtra("phoneCode");
    }

    @Override
    public void initView() {
        tvMultipleChoice.setSelected(false);

        // The prompt appears only when a cached user exists but lacks a phone or phone code. With
        // no cached user (the reset flow) it is skipped. Cancel closes this page. The other button
        // opens UpdataPhoneActivity and finishes this page.
        if (mMUserInfo != null && (StringUtils.isEmpty(mMUserInfo.getPhoneCode()) || StringUtils.isEmpty(mMUserInfo.getPhone()))) {
            IOSDialogUtil.showAlert(this, null, getString(R.string.to_bind_phone),
                    getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                        finishActivityWithAnim();
                    }, getResources().getString(R.string.go_setting), (dialog, which) -> {
                        dialog.dismiss();
                        Intent intentS = new Intent();
                        intentS.setClass(this, UpdataPhoneActivity.class);
                        startActivityWithAnim(intentS);
                        finish();
                    }, false);
        }

    }

    @Override
    public void initListener() {
        // Submit starts disabled and is enabled only by setCompleteColor once both fields are
        // non-blank.
        tvMultipleChoice.setEnabled(false);

        ivBack.setOnClickListener(view -> finish());

        ivClear1.setOnClickListener(view -> etPswd.setText(""));

        ivClear2.setOnClickListener(view -> etOkPwd.setText(""));

        etPswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // isBlank treats whitespace-only text as empty, so "   " hides the clear icon and
                // keeps submit disabled.
                if (StringUtils.isBlank(editable.toString())) {
                    pd = false;
                    ivClear1.setVisibility(View.GONE);
                } else {
                    pd = true;
                    ivClear1.setVisibility(View.VISIBLE);
                }
                setCompleteColor();
            }
        });

        etOkPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isBlank(editable.toString())) {
                    okPD = false;
                    ivClear2.setVisibility(View.GONE);
                } else {
                    okPD = true;
                    ivClear2.setVisibility(View.VISIBLE);
                }
                setCompleteColor();
            }
        });

        tvMultipleChoice.setOnClickListener(view -> {
            // The click reads the field text again and passes it through checkPD rather than
            // relying only on the enabled state.
            if (checkPD(etPswd.getText().toString(), etOkPwd.getText().toString())) {
                if (StringUtils.isBlank(evidence)) {
                    presenter.setPassword(etPswd.getText().toString());
                } else {
                    presenter.resetPasswordByPhone(evidence, etPswd.getText().toString(), mPhone, mPhoneCode);
                }
            }
        });
    }

    @Override
    public void onLoad(Object o) {
        // The success toast is shown on every path. The branches below differ only in how the user
        // leaves this page.
        ToastUtils.show(getString(R.string.password_set_ok_tip));
        if (null != mMUserInfo) {
            // Both branches set passwordSet to true and save the user. Only the first-time branch
            // also posts a UserInfoEvent so other listeners get the updated user.
            if (mMUserInfo.isPasswordSet()) {//修改密码
                mMUserInfo.setPasswordSet(true);
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
                AppUtils.getApplication().exitToActivityBefore(from);
            } else {//设置密码
                mMUserInfo.setPasswordSet(true);
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
                RxBus.getInstance().post(new UserInfoEvent(mMUserInfo));
                AppUtils.getApplication().exitToActivityBefore(from);

            }
        } else {//忘记密码以后重新设置新密码并跳至登录页面
            // After a reset without a cached user, the app exits and starts LoginActivity in
            // password login type with the phone and phone code prefilled.
            AppUtils.getApplication().exit();
            Intent intentL = new Intent();
            intentL.setClass(SettingPasswordActivity.this, LoginActivity.class);
            intentL.putExtra("need change login type", LoginActivity.LOGIN_TYPE_PASSWORD);
            intentL.putExtra("LoginPhone", mPhone);
            intentL.putExtra("LoginPhoneCode", mPhoneCode);

            startActivityWithAnim(intentL);
            finish();
        }
    }

    @Override
    public void onLoadFail(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Checks run in order and the first failure wins, each showing its own toast except a blank
     * password, which returns false silently. For example "12345" fails the length check, "abcdef"
     * fails the digit rule, and "abc123" with confirmation "abc124" fails the match check.
     * "abc123" with confirmation "abc123" passes.
     */
    private boolean checkPD(String pwd, String okPwd) {

        if (StringUtils.isBlank(pwd)) {
            return false;
        }

        // The length counts characters as typed, spaces included, so "ab 12 " meets the
        // six-character minimum.
        if (pwd.length() < 6) {
            ToastUtils.show(getString(R.string.password_setting_tips));
            return false;
        }

        if (StringUtils.isBlank(okPwd)) {
            ToastUtils.show(getString(R.string.ok_pwd));
            return false;
        }

        // Two independent matches require at least one digit and at least one ASCII letter
        // anywhere in the password.
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = Pattern.compile(".*[a-zA-Z]+.*").matcher(pwd);

        if (!p.matcher(pwd).matches() || !m.matches()) {
            ToastUtils.show(getString(R.string.password_setting_tips));
            return false;
        }

        // The comparison is exact, so case and surrounding spaces must be identical in both
        // fields.
        if (StringUtils.isNotBlank(pwd) && !pwd.equals(okPwd)) {
            ToastUtils.show(getString(R.string.password_not));
            return false;
        }

        return true;
    }

    /**
     * Only toggles the submit view's enabled state from the two flags.
     */
    private void setCompleteColor() {
        if (pd && okPD) {
            tvMultipleChoice.setEnabled(true);
        } else {
            tvMultipleChoice.setEnabled(false);
        }

    }
}
