/*
 * Collects an email address for signing in and routes to the next step. initData creates the
 * EmailRepository, marks the login method as email and loads the spinner's suffixes for the
 * country. initView prefills the input from an unsent draft or the last login email. The watcher
 * toggles the next and clear views and feeds typed text to the autocomplete spinner. Next calls
 * loginByEmail, and the repository listener opens the password screen on success or the code
 * screen otherwise. Both navigation paths reset or set TimerButton's static state, and onDestroy
 * stores the current text as the draft for the next visit.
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

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.EmailAutoCompleteSpinner;
import rendatro.cn.widget.TimerButton;

/**
 * @Desc: 邮箱登录
 */
public class EmailLoginActivity extends BaseMvpActivity {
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
    @BindView(R.id.tv_phone_login)
    TextView mTvPhoneLogin;
    /**
     * Comes from the "CountryBean" extra, or from LoginManager when the extra is absent. Its
     * country code picks the spinner's email suffixes, and it is forwarded to the code screen.
     */
    private CountryBean mCountryBean;
    private LoginMethodType loginMethodType;
    private boolean isFirst = false;
    private EmailRepository emailRepository;
    @BindView(R.id.hint_title)
    TextView hint_title;
    @BindView(R.id.hint_title_tip)
    TextView hint_title_tip;
    // 邮箱推荐功能，是否触发
    private boolean triggerRecommend = true;

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        emailRepository = new EmailRepository();
        Intent intent = getIntent();
        isFirst = intent.getBooleanExtra("isFirst", false);
        mCountryBean = (CountryBean) intent.getSerializableExtra("CountryBean");
        if (mCountryBean == null) {
            mCountryBean = LoginManager.getCountryBean();
        }


        loginMethodType = new LoginMethodType();
        loginMethodType.setType(LoginMethodType.EMAIL);
        emailAutoCompleteSpinner.initEmailSuffix(mContext, mCountryBean.getCountryCode());
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // 暂存的，未登录的邮箱
        String inputEmailTxt = CacheAppData.getInstance().read("email_text", "");
        // 最近登录的邮箱
        String lastLoginEmail = CacheAppData.getInstance().read("login_email", "");
        // True when no phone is stored. The condition below therefore switches to the "continue"
        // titles when either a last login email or a stored phone exists.
        boolean lastLoginPhone = TextUtils.isEmpty(CacheAppData.read(mContext, "LoginPhone", ""));
        if (!TextUtils.isEmpty(lastLoginEmail) || !lastLoginPhone) {
            hint_title.setText(R.string.start_continue_using_bctalk);
            hint_title_tip.setText(R.string.entry_email_countinue_using_bctalk);
        }
        String emailTxt = TextUtils.isEmpty(inputEmailTxt) ? lastLoginEmail : inputEmailTxt;
        mEtEmail.setText(emailTxt);
        // Next starts enabled only when the prefilled text is non-empty.
        mBtNext.setEnabled(!TextUtils.isEmpty(mEtEmail.getText().toString()));
    }

    @Override
    public void initListener() {
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text, including whitespace only, disables next and hides the clear icon.
                if (StringUtils.isBlank(s.toString())) {
                    mBtNext.setEnabled(false);
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mBtNext.setEnabled(true);
                    mIvClear.setVisibility(View.VISIBLE);

                }
                // A spinner selection sets triggerRecommend to false before calling setText. The
                // change that follows therefore skips one suggestion refresh and re-arms the flag,
                // while typed input always refreshes.
                if (triggerRecommend) {
                    emailAutoCompleteSpinner.setRealTimeText(s.toString());
                } else {
                    triggerRecommend = true;
                }
            }
        });
        emailRepository.setListener(new EmailRepository.Listener() {
            @Override
            public void getLoginCode(boolean isSucess, String email, int tag) {
                // Loading ends before any routing, including the tag -2 case, which returns
                // without navigating.
                super.getLoginCode(isSucess, email, tag);
                showBtnNextLoading(false);
                // Success opens the password screen and passes the email along.
                if (isSucess) {
                    Intent intent = new Intent();
                    intent.setClass(EmailLoginActivity.this, LoginByPasswordActivity.class);
                    intent.putExtra("email", email);
                    startActivityWithAnim(intent);
                } else {
                    // On failure, tag -2 stops here. TYPE_REGISTER opens the code screen with
                    // otpType true, and any other tag opens it with otpType false. Both routes set
                    // TimerButton.sent before leaving.
                    if(tag==-2){
                        return;
                    }else if (tag==EmailRepository.TYPE_REGISTER){
                        TimerButton. sent = true;
                        Intent intent = new Intent();
                        intent.setClass(mContext, VcodeLoginActivity.class);
                        intent.putExtra("LoginMethodType", loginMethodType);
                        intent.putExtra("phone", "");
                        intent.putExtra("phoneCode", "");
                        intent.putExtra("Email", email);
                        intent.putExtra("otpType",true);
                        intent.putExtra("CountryBean", mCountryBean);
                        startActivityWithAnim(intent);
                    }else {
                        TimerButton. sent = true;
                        Intent intent = new Intent();
                        intent.setClass(mContext, VcodeLoginActivity.class);
                        intent.putExtra("LoginMethodType", loginMethodType);
                        intent.putExtra("phone", "");
                        intent.putExtra("phoneCode", "");
                        intent.putExtra("Email", email);
                        intent.putExtra("otpType",false);
                        intent.putExtra("CountryBean", mCountryBean);
                        startActivityWithAnim(intent);
                    }

                }
            }
        });
        emailAutoCompleteSpinner.setSelectedListener(new EmailAutoCompleteSpinner.SelectedListener() {
            @Override
            public void selected(String add) {
                // Cleared first so the change caused by setText does not reopen suggestions. The
                // cursor is then moved to the end of the chosen address.
                triggerRecommend = false;
                mEtEmail.setText(add);
                mEtEmail.setSelection(mEtEmail.length());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_email_login;
    }

    /**
     * One handler for five clickable views, told apart by view id. ClickGap with duration 500
     * applies to all of them.
     */
    @OnClick({R.id.bt_next, R.id.iv_clear, R.id.tv_agreement, R.id.tv_phone_login,
            R.id.tv_policy})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Resets TimerButton's static sent flag and calls its clear before a new request.
                // The loading state set here is undone in the repository listener.
                TimerButton. sent = false;
                TimerButton. clear();
                AnalysisEvent.post(this, "login_emial_next_btn");
                showBtnNextLoading(true);
                // The raw, untrimmed text is sent.
                emailRepository.loginByEmail(mEtEmail.getText().toString());
                break;
            case R.id.iv_clear:
                mEtEmail.setText("");
                break;
            case R.id.tv_agreement: // 用户协议
                AppRouterUtil.toWebActivity(this, getResources().getString(R.string.user_agreement), AppManager.getAgreement());
                break;
            case R.id.tv_phone_login:
                TimerButton. sent = false;
                TimerButton. clear();
                // Returns to an existing LoginActivity by finishing this screen. Otherwise it
                // starts a new LoginActivity and finishes this one.
                if (AppUtils.getApplication().containsActivity(LoginActivity.class)) {
                    finishActivityWithAnim();
                } else {
                    startActivityWithAnim(new Intent(mContext, LoginActivity.class));
                    finish();
                }
                break;
            case R.id.tv_policy:
                AppRouterUtil.toWebActivity(this, getResources().getString(R.string.tv_policy), AppManager.getPolicy());
                break;
        }
    }


    /**
     * Swaps the button label for the progress bar. INVISIBLE keeps the bar's layout space when it
     * is hidden.
     */
    public void showBtnNextLoading(boolean isShow) {
        if (isShow) {
            mBtNext.setText("");
            mIvLoading.setVisibility(View.VISIBLE);

        } else {
            mBtNext.setText(R.string.bt_next);
            mIvLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Saved under "email_text", the key initView reads, so the unsent address is restored next
        // time.
        CacheAppData.getInstance().keep("email_text", mEtEmail.getText().toString());
        super.onDestroy();

    }
}
