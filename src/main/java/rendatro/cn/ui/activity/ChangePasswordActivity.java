/*
 * Lets the user change their password. Each of the three fields' text watchers sets a flag and
 * shows or hides that field's clear icon, and the submit button is enabled only while all three
 * fields hold non-blank text. On submit, checkPassword validates the input before the presenter
 * sends the new password, the old one and the user id taken from the intent. The presenter reports
 * back through onLoad, which shows a success toast and closes the screen, or through onLoadFail,
 * which shows the error. The forgot-password link opens LoginActivity and passes on the caller's
 * activity name.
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

import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.ChangePasswordPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordPresenter> implements LoadCallBack {

    /**
     * Intent extra key for the user id that is sent with the change request.
     */
    public final static String CHANGE_PASSWORD_NEED_USER_ID = "need_user_id";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_multiple_choice)
    TextView tvMultipleChoice;
    @BindView(R.id.et_old_pd)
    EditText etOldPd;
    @BindView(R.id.iv_clear1)
    ImageView ivClear1;
    @BindView(R.id.et_new_pd)
    EditText etNewPd;
    @BindView(R.id.iv_clear2)
    ImageView ivClear2;
    @BindView(R.id.et_new_pd_ok)
    EditText etNewPdOk;
    @BindView(R.id.iv_clear3)
    ImageView ivClear3;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    /**
     * initData replaces both values with intent extras, which are null when the extra is absent.
     */
    private String userID = "";
    private String activityName = "";

    /**
     * Each flag is true while its field holds non-blank text; setCommitColor enables submit only
     * when all three are true.
     */
    private boolean oldPD = false, newPD = false, okPD = false;

    @Override
    public void onLoad(Object o) {
        ToastUtils.show(getString(R.string.password_set_ok_tip));
        finishActivityWithAnim();
    }

    @Override
    public void onLoadFail(String result) {
        ToastUtils.show(result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public ChangePasswordPresenter setPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    public void initData() {
        userID = getIntent().getStringExtra(CHANGE_PASSWORD_NEED_USER_ID);
        activityName = getIntent().getStringExtra("activity_name");
    }

    @Override
    public void initView() {
        // Starts disabled because all three fields are empty; the text watchers enable it.
        tvMultipleChoice.setEnabled(false);
    }


    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
        ivClear1.setOnClickListener(v -> etOldPd.setText(""));
        ivClear2.setOnClickListener(v -> etNewPd.setText(""));
        ivClear3.setOnClickListener(v -> etNewPdOk.setText(""));
        etOldPd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The blank check also treats whitespace-only text as empty, so spaces alone
                // neither set the flag nor show the clear icon.
                if (StringUtils.isNotBlank(s.toString())) {
                    oldPD = true;
                    ivClear1.setVisibility(View.VISIBLE);
                } else {
                    oldPD = false;
                    ivClear1.setVisibility(View.GONE);
                }
                setCommitColor();
            }
        });
        etNewPd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    newPD = true;
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    newPD = false;
                    ivClear2.setVisibility(View.GONE);
                }
                setCommitColor();
            }
        });
        etNewPdOk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    okPD = true;
                    ivClear3.setVisibility(View.VISIBLE);
                } else {
                    okPD = false;
                    ivClear3.setVisibility(View.GONE);
                }
                setCommitColor();
            }
        });
        tvMultipleChoice.setOnClickListener(v -> {
            if (checkPassword(etOldPd.getText().toString(), etNewPd.getText().toString(), etNewPdOk.getText().toString())) {
                // The presenter takes the new password first, then the old one, then the user id.
                presenter.changePassword(etNewPd.getText().toString(), etOldPd.getText().toString(), userID);

            }
        });
        tvForgetPassword.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Login type 0 and the caller's activity name are passed through as extras.
            intent.putExtra("need change login type", 0);
            intent.putExtra("activity_name", this.activityName);
            startActivityWithAnim(intent);
        });
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false. Examples: old
     * abc123 and new abc123 are rejected as identical; new abc12 fails the length check (5 < 6);
     * confirm abc1235 against new abc1234 fails the match. The length is measured on the raw text,
     * spaces included.
     */
    private boolean checkPassword(String pd1, String pd2, String pd3) {
        if (StringUtils.isNotBlank(pd1) && StringUtils.isNotBlank(pd2)) {
            if (pd1.equals(pd2)) {
                ToastUtils.show(getString(R.string.new_ok_tips));
                return false;
            }
        }
        if (pd2.length() < 6) {
            ToastUtils.show(getString(R.string.password_setting_tips));
            return false;
        }
        if (StringUtils.isBlank(pd3)) {
            ToastUtils.show(getString(R.string.ok_new_password));
            return false;
        }

        if (!pd2.equals(pd3)) {
            ToastUtils.show(getString(R.string.password_not));
            return false;
        }
        return true;
    }

    private void setCommitColor() {
        // Despite the name, this sets the submit button's enabled state rather than a colour.
        if (oldPD && newPD && okPD) {
            tvMultipleChoice.setEnabled(true);
        } else {
            tvMultipleChoice.setEnabled(false);
        }
    }
}
