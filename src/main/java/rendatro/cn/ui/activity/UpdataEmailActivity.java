/*
 * Collects a new email address, asks the server for a verification code, then opens
 * VcodeUpdataEmailActivity with that address. initData reads the cached user. An empty stored
 * email puts the screen in bind mode, which requests a bind code; otherwise it requests a change
 * code. EmailRepository reports each result to the listener set in initListener, which restores
 * the Next button and moves on only on success. EmailAutoCompleteSpinner suggests completions from
 * the text as it is typed.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.presenter.UpdatePhonePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.EmailAutoCompleteSpinner;
import rendatro.cn.widget.TimerButton;

/**
 * 更换邮箱_输入新邮箱界面
 */
public class UpdataEmailActivity extends BaseMvpActivity<UpdatePhonePresenter>
        implements LoadCallBack {

    @BindView(R.id.hint_title1)
    TextView mTvHintTitle1;
    @BindView(R.id.hint_title2)
    TextView mTvHintTitle2;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.emailAutoCompleteSpinner)
    EmailAutoCompleteSpinner emailAutoCompleteSpinner;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.btn_loading)
    ProgressBar mIvLoading;

    /**
     * Sends the code requests; the outcomes arrive at the listener that initListener sets on it.
     */
    private EmailRepository emailRepository;
    /**
     * True when the cached user has no email; it picks both the title text and which code request
     * the Next click makes.
     */
    private boolean isBind;
    private LoginMethodType loginMethodType;
    /**
     * Cleared just before a chosen suggestion is written into the field, so the text watcher skips
     * passing that text back to the spinner once and then sets the flag to true again.
     */
    private boolean triggerRecommend = true;// 触发recommend
    private String rawEmail;// 旧邮箱

    @Override
    public int getLayoutId() {
        return R.layout.activity_updata_email;
    }

    @Override
    public void loadData() {
    }

    @Override
    public UpdatePhonePresenter setPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    public void initData() {
        emailRepository = new EmailRepository();
        loginMethodType = new LoginMethodType();
        loginMethodType.setType(LoginMethodType.EMAIL);
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            // The cached user's country picks the suffix list; with no cached user an empty
            // country is passed.
            emailAutoCompleteSpinner.initEmailSuffix(mContext, userInfo.getCountry());
        } else {
            emailAutoCompleteSpinner.initEmailSuffix(mContext, "");
        }

        rawEmail = MUserInfo.getUserEmail(WeTalkCacheUtil.readUserInfo());
        // TextUtils.isEmpty treats null and "" alike, so either one counts as having no email and
        // selects bind mode.
        isBind = TextUtils.isEmpty(rawEmail);
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String error) {
    }

    @Override
    public void initView() {
        // Reads isBind from initData. Bind mode shows the bind title and the second hint line;
        // change mode hides that line with INVISIBLE, so it keeps its space.
        if (isBind) {
            mTvHintTitle1.setText(R.string.bind_new_email);
            mTvHintTitle2.setVisibility(View.VISIBLE);
        } else {
            mTvHintTitle1.setText(R.string.input_new_email);
            mTvHintTitle2.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void initListener() {
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as blank, so Next stays disabled and the clear icon
                // hidden until some real character is typed.
                if (StringUtils.isBlank(editable.toString())) {
                    mBtNext.setEnabled(false);
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mBtNext.setEnabled(true);
                    mIvClear.setVisibility(View.VISIBLE);
                }
                // Example: picking a suggestion sets triggerRecommend to false, and setText then
                // calls this method. The spinner is not updated that time, and the flag resets so
                // the next keystroke refreshes suggestions again.
                if (triggerRecommend) {
                    emailAutoCompleteSpinner.setRealTimeText(editable.toString());
                } else {
                    triggerRecommend = true;
                }
            }
        });

        emailRepository.setListener(new EmailRepository.Listener() {

            @Override
            public void getBindEmailCode(boolean isSucceed, String email) {
                // Both callbacks restore the button label and hide the progress bar first, so
                // after a failed request the user stays here and can tap Next again.
                super.getBindEmailCode(isSucceed, email);
                showBtnNextLoading(false);
                if (!isSucceed) return;
                Intent intent = new Intent();
                intent.setClass(mContext, VcodeUpdataEmailActivity.class);
                // The address reported back by the repository is passed on under the key Email.
                intent.putExtra("Email", email);
                startActivityWithAnim(intent);
            }

            @Override
            public void getChangeEmailCode(boolean isSucceed, String email) {
                super.getChangeEmailCode(isSucceed, email);
                showBtnNextLoading(false);
                if (!isSucceed) return;
                Intent intent = new Intent();
                intent.setClass(mContext, VcodeUpdataEmailActivity.class);
                intent.putExtra("Email", email);
                startActivityWithAnim(intent);
            }
        });

        emailAutoCompleteSpinner.setSelectedListener(new EmailAutoCompleteSpinner.SelectedListener() {
            @Override
            public void selected(String text) {
                // Must be set before setText, because setText calls afterTextChanged straight
                // away.
                triggerRecommend = false;
                mEtEmail.setText(text);
                // Moves the cursor to the end of the inserted suggestion.
                mEtEmail.setSelection(mEtEmail.getText().length());
            }
        });
    }


    /*  ====================================点击 ==================================== */

    @OnClick({R.id.iv_clear, R.id.bt_next})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        // Taps that isFastClick reports as too quick are dropped, on top of the 500 ms ClickGap.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_clear:           // 清除输入框
                mEtEmail.setText("");
                break;
            case R.id.bt_next:
                TimerButton.clear();
                showBtnNextLoading(true);
                // The text is sent as typed, with no trimming or format check. The loading state
                // stays on until the repository listener answers.
                String email = mEtEmail.getText().toString();
                if (isBind) {
                    emailRepository.getBindEmailCode(email);
                } else {
                    emailRepository.getChangeEmailCode(email);
                }
                break;
        }
    }

    /**
     * While a request is pending, the Next label is replaced by the progress bar. INVISIBLE keeps
     * the bar's layout space when it is hidden.
     */
    public void showBtnNextLoading(boolean isLoading) {
        if (isLoading) {
            mBtNext.setText("");
            mIvLoading.setVisibility(View.VISIBLE);
        } else {
            mBtNext.setText(R.string.bt_next);
            mIvLoading.setVisibility(View.INVISIBLE);
        }
    }
}
