/*
 * Password sign-in screen for an account passed in through the intent, either as a phone number
 * with a country code or as an email. initData reads those extras and sets up the hint text.
 * initListener wires the password input, the next button and the email repository, and watches the
 * layout to lift the inputs when the keyboard appears. The next button sends a password login
 * through LoginByPasswordPresenter, and results come back through onLoad and onLoadFail, which
 * either enter the main screen or switch to VcodeLoginActivity. The static TimerButton.sent flag
 * decides whether tapping the code link requests a new code first or goes straight to the code
 * screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.LoginByPasswordPresenter;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

/**
 * 密码登录
 */
public class LoginByPasswordActivity extends BaseMvpActivity<LoginByPasswordPresenter> implements LoadCallBack {

    @BindView(R.id.tv_vCode_login)
    TextView tv_vCode_login;
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.input_container)
    LinearLayout input_container;
    @BindView(R.id.et_pswd)
    EditText etPswd;
    @BindView(R.id.iv_clear1)
    ImageView ivClear1;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.hint_title_tip)
    TextView hintTitlTip;
    @BindView(R.id.btn_loading)
    ProgressBar btnLoading;

    /**
     * A separate LoginPresenter, used here only to request a phone verification code alongside the
     * main presenter.
     */
    private LoginPresenter loginPresenter;
    private String mPwd;
    private String phoneNum = "";
    private String phoneCode = "";
    private String email;
    private EmailRepository emailRepository;
    /**
     * Read from the otpType extra and only passed on to VcodeLoginActivity.
     */
    private boolean isRegist;

    @Override
    public LoginByPasswordPresenter setPresenter() {
        return new LoginByPasswordPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void initData() {
        emailRepository = new EmailRepository();
        loginPresenter = new LoginPresenter(this);

        phoneNum = getIntent().getStringExtra("LoginPhone");
        phoneCode = getIntent().getStringExtra("LoginPhoneCode");
        email = getIntent().getStringExtra("email");
        isRegist = getIntent().getBooleanExtra("otpType", false);
        // With no phone code, phone number or email there is no account to log in, so the screen
        // closes and skips the hint setup.
        if (TextUtils.isEmpty(phoneCode) && TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(email)) {
            finishActivityWithAnim();
            return;
        }
        updateViewVisibility();
    }

    @Override
    public void initView() {
        // Focus and the keyboard are requested 300 ms later; the null check covers bound views
        // that were already cleared when the timer fires.
        Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxSchedulerUtils::toSimpleSingle).subscribe(aLong -> {
            if (etPswd == null) {
                return;
            }
            etPswd.requestFocus();
            KeyBoardUtils.openKeybord(etPswd, this);
        });
    }

    @Override
    public void initListener() {
        etPswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mPwd follows every edit; a blank entry disables next and hides the clear icon.
                mPwd = editable.toString();
                if (StringUtils.isBlank(editable.toString())) {
                    btNext.setEnabled(false);
                    ivClear1.setVisibility(View.GONE);
                } else {
                    ivClear1.setVisibility(View.VISIBLE);
                    if ((mPwd != null && phoneNum != null) || !TextUtils.isEmpty(email)) {
                        btNext.setEnabled(true);
                    }
                }
            }
        });

        ivClear1.setOnClickListener(view -> etPswd.setText(""));
        btNext.setOnClickListener(view -> {
            // isFastClick screens out repeated taps; email takes priority, so a non-empty email
            // always uses emailPwdLogin even when phone extras are present.
            if (!isFastClick()) {
                if (isEmail()) {
                    presenter.emailPwdLogin(email, etPswd.getText().toString());
                } else {
                    presenter.pwdLogin(phoneCode, phoneNum, etPswd.getText().toString());
                }
            }

        });

        // Email
        emailRepository.setListener(new EmailRepository.Listener() {
            // A sent code opens the code screen; a failed request clears TimerButton.sent so the
            // next tap on the code link asks again.
            @Override
            public void getLoginCode(boolean success, String account, int code) {
                super.getLoginCode(success, account, code);
                if (success) {
                    toVcodeLoginActivity();
                } else {
                    TimerButton.sent = false;
                }
            }

            // These two overrides only defer to the base listener.
            @Override
            public void verifyLoginCode(boolean success, String account, int code, String msg) {
                super.verifyLoginCode(success, account, code, msg);
            }

            @Override
            public void loginByEmail(boolean success, MUserBean muser) {
                super.loginByEmail(success, muser);
            }
        });
        initKeyBoardListener();
    }

    private void initKeyBoardListener() {

        // Keyboard visibility is inferred from layout changes by comparing the visible window
        // height with the decor view height; r and loc are reused on every callback.
        final View rootView = getWindow().getDecorView();
        Rect r = new Rect();
        final int[] loc = new int[2];
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                int rootH = rootView.getHeight();
                int distance = rootH - visibleHeight;
                double visibleRatio = (double) visibleHeight / (double) rootH;
                boolean showKeyBoard;
                // Below 70% visible the keyboard counts as shown; for example, rootH 2000 and a
                // visible height of 1200 give a ratio of 0.6 and a distance of 800.
                if (visibleRatio < 0.7) {
                    showKeyBoard = true;
                } else {
                    showKeyBoard = false;
                }

                // Running animations are cancelled first so that rapid layout changes don't leave
                // two translations competing.
                tv_vCode_login.animate().cancel();
                input_container.animate().cancel();
                if (showKeyBoard) {
                    btNext.getLocationInWindow(loc);
                    // The code link is lifted by the keyboard height minus 60 dp; with distance
                    // 800 and dip2px(60) returning 180, t is -620, while the input block moves up
                    // only 180.
                    int t = -distance + AppUtils.dip2px(60);
                    input_container.animate().translationY(-AppUtils.dip2px(60)).setDuration(300).start();
                    tv_vCode_login.animate().translationY(t).setDuration(270).start();

                } else {
                    // Hiding the keyboard returns both views to their laid-out positions.
                    tv_vCode_login.animate().translationY(0).setDuration(250).start();
                    input_container.animate().translationY(0).setDuration(300).start();
                }
            }
        });
    }

    @Override
    public void onLoad(Object obj) {
        // A Boolean result switches to the code screen; any other result counts as a completed
        // login.
        if (obj instanceof Boolean) {
            toVcodeLoginActivity();
        } else {
            // Records login type 2 before entering the main screen, then asks the presenter to
            // update login info.
            CacheAppData.getInstance().keepInt("LOGIN_TYPE", 2);
            WeTalkCacheUtil.setShowErrorApp(WeTalkCacheUtil.hasSecurityCode());
            WeTalkCacheUtil.toMainActivity(this);
            presenter.updateLoginInfo();
        }
    }

    @Override
    public void onLoadFail(String msg) {
        // Only this error code leads on to the code screen, after 500 ms; other failures leave the
        // user here.
        if ("#9000510".equals(msg)) {
            new Handler().postDelayed(this::toVcodeLoginActivity, 500);
        }
    }

    @ClickGap(duration = 500L)
    @OnClick({R.id.tv_vCode_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vCode_login:
                // The first tap requests a code by email or phone and sets the flag; once it is
                // set, taps go straight to the code screen, which receives send_code true.
                if (!TimerButton.sent) {
                    if (isEmail()) {
                        emailRepository.getLoginCode(email);
                    } else {
                        loginPresenter.getVerifyCode(phoneNum, phoneCode);
                    }
                    TimerButton.sent = true;
                } else {
                    toVcodeLoginActivity();
                }
                break;
        }
    }

    /**
     * Carries the account, country bean and otpType to VcodeLoginActivity, then finishes so back
     * does not return to the password screen.
     */
    private void toVcodeLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, VcodeLoginActivity.class);
        intent.putExtra("LoginMethodType", isEmail() ? new LoginMethodType(LoginMethodType.EMAIL) : new LoginMethodType(LoginMethodType.PHONE_NUMBER));
        intent.putExtra("phone", phoneNum);
        intent.putExtra("phoneCode", phoneCode);
        intent.putExtra("Email", email);
        intent.putExtra("otpType", isRegist);
        intent.putExtra("send_code", true);
        intent.putExtra("CountryBean", LoginManager.getCountryBean());
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * Swaps the button label for a progress spinner while loading; INVISIBLE keeps the spinner's
     * space when it is hidden.
     */
    public void showBtnNextLoading(boolean isShow) {
        if (isShow) {
            btNext.setText("");
            btnLoading.setVisibility(View.VISIBLE);
        } else {
            btNext.setText(R.string.bt_next);
            btnLoading.setVisibility(View.INVISIBLE);
        }
    }

    private void updateViewVisibility() {

        // Phone accounts get a forget-password link in the top bar that reopens LoginActivity in
        // USER_FORGET_PASSWORD mode with the same number; email accounts get none.
        if (!isEmail()) {
            // Top 忘记密码
            topBarView.getTv_right().setVisibility(View.VISIBLE);
            topBarView.getTv_right().setText(getResources().getString(R.string.login_forget_pswd));
            topBarView.getTv_right().setTextColor(Color.parseColor("#484A4D"));
            topBarView.getTv_right().setTextSize(14);
            topBarView.getTv_right().setOnClickListener(v -> {
                Intent intent2 = new Intent();
                intent2.setClass(this, LoginActivity.class);
                intent2.putExtra("need change login type", LoginActivity.USER_FORGET_PASSWORD);
                intent2.putExtra("activity_name", "LoginByPasswordActivity");
                intent2.putExtra("LoginPhone", phoneNum);
                intent2.putExtra("LoginPhoneCode", phoneCode);
                startActivityWithAnim(intent2);
            });
            String tip = String.format(getString(R.string.entry_phone_password_tip), phoneCode, phoneNum);
            // The highlight starts one character before the country code and ends after the
            // number; for example, a code at index 10 and a 7-digit number at index 14 give the
            // range 9 to 21.
            int i = tip.indexOf(phoneCode);
            int j = tip.indexOf(phoneNum) + phoneNum.length();
            hintTitlTip.setText(LightWordUtils.createLightWord(this, new LightText(tip, i - 1, j), R.color.c_484A4D));

        } else {
            String tip = String.format(getString(R.string.entry_email_password_tip), email);
            // The highlight covers the email itself, from its first index to that index plus its
            // length.
            int i = tip.indexOf(email);
            int j = email.length() + i;
            hintTitlTip.setText(LightWordUtils.createLightWord(this, new LightText(tip, i, j), R.color.c_484A4D));

        }
    }

    /**
     * Email mode is chosen whenever the email extra is non-empty.
     */
    private boolean isEmail() {
        return !TextUtils.isEmpty(email);
    }
}
