/*
 * Blocks the way forward until the user types the security code stored in the cached user info.
 * initView focuses the input and opens the keyboard after a 300 ms timer. A text watcher enables
 * the next button and shows the clear icon only for non-blank text. A matching code clears the
 * error flag, exits the application and starts MainActivity in a new task; a wrong code only sets
 * the flag.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CheckSecurityCodeActivity extends BaseMvpActivity {
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.et_pswd)
    EditText etPswd;
    String notificationRawData;
    int appFrom;
    @BindView(R.id.iv_clear1)
    ImageView ivClear1;
    /**
     * Read once in initData, so a code changed in the cache later is not seen until the activity
     * is created again.
     */
    private String mSecurityCode;

    @Override
    public void initData() {
        notificationRawData = getIntent().getStringExtra("notificationRawData");
        appFrom = getIntent().getIntExtra("appFrom", 0);
        mSecurityCode = WeTalkCacheUtil.readUserInfo().getSecurityCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_security;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // The timer moves focus and the keyboard to after initView returns. The null check covers
        // views already unbound when it fires.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(aLong -> {

                    if (etPswd == null) {
                        return;
                    }
                    etPswd.requestFocus();
                    KeyBoardUtils.openKeybord(etPswd, CheckSecurityCodeActivity.this);
                });
    }

    @Override
    public void initListener() {
        etPswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button and the clear icon in step with the text, so whitespace-only
                // input leaves the button disabled.
                if (StringUtils.isBlank(s.toString())) {
                    btNext.setEnabled(false);
                    ivClear1.setVisibility(View.GONE);
                } else {
                    ivClear1.setVisibility(View.VISIBLE);
                    btNext.setEnabled(true);
                }
            }
        });
        ivClear1.setOnClickListener(v -> etPswd.setText(""));

        btNext.setOnClickListener(v -> {
            // Repeated quick taps are dropped before any checking.
            if (isFastClick()) return;
            if (StringUtils.isBlank(etPswd.getText().toString())) {
                ToastUtils.show("请输入安全码");
                return;
            }

            // An exact, case-sensitive comparison; a null stored code never matches, because
            // equals(null) is false.
            if (etPswd.getText().toString().equals(mSecurityCode)) {
                WeTalkCacheUtil.setShowErrorApp(false);
                // The application exits first, then MainActivity is started in a new task from
                // mContext.
                AppUtils.getApplication().exit();
                Intent parentIntent = new Intent();
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parentIntent.setClass(mContext, MainActivity.class);
                mContext.startActivity(parentIntent);
            } else {
                // A wrong code gives no toast; it only sets the error flag and leaves the input as
                // typed.
                WeTalkCacheUtil.setShowErrorApp(true);
            }
        });
    }
}
