/*
 * Sets or changes the user's security code through two input fields. Each field's watcher toggles
 * its clear icon and re-evaluates the submit button, which is enabled only while both fields are
 * non-blank. A tap runs checkPassword and, if it passes, hands both values and the cached user id
 * to ChangeSecurityPresenter. The presenter reports back through the LoadCallBack methods onLoad
 * and onLoadFail.
 */
package rendatro.cn.ui.activity;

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
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.ChangeSecurityPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 设置和修改安全码的界面
 */

public class SetSecurityCodeActivity extends BaseMvpActivity<ChangeSecurityPresenter> implements LoadCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_multiple_choice)
    TextView tvMultipleChoice;

    @BindView(R.id.tv_title_2)
    TextView tv_title_2;

    @BindView(R.id.et_pd)
    EditText et_pd;

    @BindView(R.id.iv_clear1)
    ImageView ivClear1;

    @BindView(R.id.et_security)
    EditText et_security;

    @BindView(R.id.iv_clear2)
    ImageView ivClear2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_securitycode;
    }

    @Override
    public ChangeSecurityPresenter setPresenter() {
        // The presenter receives this activity as its callback, which is how results reach onLoad
        // or onLoadFail.
        return new ChangeSecurityPresenter(this);
    }

    public static final String CHANGE_PASSWORD_NEED_USER_ID = "need_user_id";

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Starts disabled because both fields are empty; the watchers enable it later.
        tvMultipleChoice.setEnabled(false);
        // The title depends on whether a security code is already cached, choosing between the
        // change and the set wording.
        tv_title_2.setText(WeTalkCacheUtil.hasSecurityCode()?"修改安全码":"设置安全码");
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(view -> finish());
        ivClear1.setOnClickListener(view -> et_pd.setText(""));
        ivClear2.setOnClickListener(view -> et_security.setText(""));

        et_pd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isNotBlank means input made only of spaces keeps the clear icon hidden and
                // counts as empty for the button.
                if (StringUtils.isNotBlank(s.toString())) {
                    ivClear1.setVisibility(View.VISIBLE);
                } else {
                    ivClear1.setVisibility(View.GONE);
                }
                setCommitColor();
            }
        });

        et_security.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    ivClear2.setVisibility(View.GONE);
                }

                setCommitColor();
            }
        });

        tvMultipleChoice.setOnClickListener(view -> {
            // Validation uses the raw, untrimmed text, and the same raw text is sent to the
            // presenter.
            if (checkPassword(et_pd.getText().toString(), et_security.getText().toString())) {
                // Requires a cached profile, whose id identifies whose code is changed.
                MUserInfo me = WeTalkCacheUtil.readUserInfo();
                presenter.changeSecurityPassword(et_pd.getText().toString(), et_security.getText().toString(), me.getId());
            }

        });

    }

    @Override
    public void onLoad(Object object) {
        // On success a toast is shown and the screen closes.
        ToastUtils.show("设置安全码成功");
        finishActivityWithAnim();
    }

    @Override
    public void onLoadFail(String msg) {
        // On failure only the message is shown, and both fields keep their contents.
        ToastUtils.show(msg);
    }

    /**
     * 检验安全码
     *
     * @param password 第一次输入
     * @param repeat   第二次输入
     */
    private boolean checkPassword(String password, String repeat) {
        // Example: "12345" has length 5 and is rejected with a toast, while "123456" passes. Only
        // the first entry is length-checked; the second only needs to be non-blank.
        if (password.length() < 6) {
            ToastUtils.show("安全码至少6为");
            return false;
        }

        if (StringUtils.isBlank(repeat)) {
            ToastUtils.show("请输入安全码");
            return false;
        }

        return true;
    }

    private void setCommitColor() {
        // Called from both watchers, so the button reflects both fields together, not just the one
        // that changed.
        if (StringUtils.isNotBlank(et_pd.getText().toString()) && StringUtils.isNotBlank(et_security.getText().toString())) {
            tvMultipleChoice.setEnabled(true);
        } else {
            tvMultipleChoice.setEnabled(false);
        }
    }
}
