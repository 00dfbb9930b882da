/*
 * Runs the verification-code step of signing in, registering or resetting a password, for either a
 * phone number or an email address. initData reads the identity and flags from the launching
 * intent, and initView and initListener depend on those fields, so initData has to run first.
 * Phone requests go through the presenter and come back through onLoad or onLoadFail. Email
 * requests go through EmailRepository and come back through its listener. The timer button and
 * loadData share the static TimerButton.sent flag, so a code that has already been requested is
 * not requested again automatically. A successful check opens password setting, personal
 * information or the main screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class VcodeLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {
    @BindView(R.id.et_vcode)
    PhoneCode mEtVcode;
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.bt_timer)
    TimerButton mBtTimer;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.input_container)
    LinearLayout input_container;
    CheckCodeBean checkCodeBean;
    private LoginMethodType mLoginMethodType;
    private String mPhone = "";
    private String mPhoneCode;
    private boolean resetPassword = false;
    private CountryBean mCountryBean;
    private String mEmail;
    private boolean isRegist;
    private String activityName;
    /**
     * When this is true, loadData requests a code by itself, but only if TimerButton.sent is still
     * false after its delay.
     */
    private boolean isSendCode;
    private EmailRepository emailRepository;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode_login;
    }

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        emailRepository = new EmailRepository();
        Intent intent = getIntent();
        // The "LoginMethodType" extra must be present, because initView and both listeners call
        // getType on it without a null check.
        mLoginMethodType = (LoginMethodType) intent.getSerializableExtra("LoginMethodType");
        mPhone = intent.getStringExtra("phone");
        mPhoneCode = intent.getStringExtra("phoneCode");
        mEmail = intent.getStringExtra("Email");
        // The boolean "otpType" extra selects register or reset handling (checkPhoneVerifyCode)
        // over plain code login.
        isRegist = intent.getBooleanExtra("otpType", false);
        mCountryBean = (CountryBean) intent.getSerializableExtra("CountryBean");
        resetPassword = intent.getBooleanExtra("Reset_Password", false);
        activityName = intent.getStringExtra("activity_name");
        isSendCode = intent.getBooleanExtra("send_code", false);
        checkCodeBean = new CheckCodeBean();
    }

    @Override
    public void initView() {
        if (mLoginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {
            // For example, a prefix, then "+86", a space and the number.
            mTvPhone.setText(mActivity.getResources().getString(R.string.vcode_send) + mPhoneCode + " " + mPhone);
        } else if (mLoginMethodType.getType() == LoginMethodType.EMAIL) {
            mTvPhone.setText(mActivity.getResources().getString(R.string.vcode_send2) + mEmail);
        }
        mEtVcode.showSoftInput();
        if (resetPassword) {
            mTopBar.getTv_title().setText(getString(R.string.login_forget_pswd));
            tv_password_login.setVisibility(View.GONE);
        } else {
            mTopBar.getTv_title().setText("");
        }
    }

    @Override
    public void initListener() {

        // The type is 2 for a reset and 1 for registration, and other phone cases use
        // getVerifyCode. Any type that is not a phone number sends an email code. Setting the
        // static sent flag then makes loadData's delayed auto-send skip its request.
        mBtTimer.setOnClickListener(view -> {
            if (mLoginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {
                if (isRegist) {
                    if (resetPassword) {
                        presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, 2);
                    } else {
                        presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, 1);
                    }
                } else {
                    presenter.getVerifyCode(mPhone, mPhoneCode);
                }
            } else {
                emailRepository.getLoginCode(mEmail);
            }
            mBtTimer.startTimer();
            TimerButton.sent = true;
        });

        mEtVcode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                // The spinner is turned off again by onLoad or onLoadFail on the phone path, or by
                // the repository callbacks on the email path.
                showBtnNextLoading(true);
                if (mLoginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {
                    if (isRegist) {
                        if (resetPassword) {
                            presenter.checkPhoneVerifyCode(mPhone, mPhoneCode, code, 2);
                        } else {
                            presenter.checkPhoneVerifyCode(mPhone, mPhoneCode, code, 1);
                        }
                    } else {
                        presenter.login(mPhoneCode, mPhone, code);
                    }
                } else if (mLoginMethodType.getType() == LoginMethodType.EMAIL) {
                    // isRegist is passed as a boolean, and the callback below reports an int
                    // otpType that decides the next step.
                    emailRepository.verifyLoginCode(mEmail,isRegist,code);
                }
            }

            @Override
            public void onInput() {

            }
        });

        emailRepository.setListener(new EmailRepository.Listener() {
            @Override
            public void getLoginCode(boolean success, String by, int type) {
                super.getLoginCode(success, by, type);
            }

            @Override
            public void verifyLoginCode(boolean success, String email, int otpType, String sCode) {
                super.verifyLoginCode(success, email, otpType, sCode);
                if (!success) {
                    showBtnNextLoading(false);
                    return;
                }
                // An otpType of 2 means a new account, so sCode is forwarded as the evidence to
                // personal information. An otpType of 1 logs in with sCode, and the spinner stays
                // on until loginByEmail reports back.
                if(otpType == 2){
                    //验证成功，跳转至个人信息界面
                    showBtnNextLoading(false);
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalInformationActivity.class);
                    intent.putExtra("LoginMethodType", mLoginMethodType);
                    intent.putExtra("phone", mPhone);
                    intent.putExtra("phoneCode", mPhoneCode);
                    intent.putExtra("Email", mEmail);
                    intent.putExtra("evidence", sCode);
                    intent.putExtra("CountryBean", mCountryBean);
                    startActivityWithAnim(intent);
                } else if(otpType == 1){
                    //登录
                    emailRepository.loginByEmail(mEmail,sCode);
                }
            }

            @Override
            public void loginByEmail(boolean success, MUserBean bean) {
                super.loginByEmail(success, bean);
                showBtnNextLoading(false);
                if (!success) {
                    ToastUtils.show(getString(R.string.tips_login_fail));
                    return;
                }
                //登录成功
                WeTalkCacheUtil.toMainActivity(mActivity);
                // The user is sent to the main screen before the login info is updated.
                presenter.updateLoginInfo();
            }
        });

        initKeyBoardListener();
    }

    /**
     * Moves the code input and the password-login link while the soft keyboard is open. The Rect
     * and location array are allocated once and reused on every layout pass.
     */
    private void initKeyBoardListener() {
        // 用来监听
        View rootView = getWindow().getDecorView();
        Rect rect = new Rect();
        int[] location = new int[2];
        // 当弹出软键盘界面更多更改的时候
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top; // rect.bottom 表示最底部坐标值纵坐标值，是可见的；rect.top表示最顶部坐标值的纵坐标值。
                int height = rootView.getHeight();
                int keyboardHeight = height - visibleHeight;
                // For example, a 2000 px root with 1200 px visible gives a scale of 0.6, which is
                // below 0.7, so the keyboard counts as shown, and keyboardHeight is 800.
                double scale = (double) visibleHeight / height;
                boolean isKeyBoardShow = scale < 0.7;
                // Running animations are cancelled first, because layout passes can fire
                // repeatedly and new animations must not stack on old ones.
                tv_password_login.animate().cancel();
                input_container.animate().cancel();
                if (isKeyBoardShow) {
                    mBtTimer.getLocationInWindow(location);
                    // The container rises by the timer button's height plus 20 dp, and by 40 dp
                    // more when the current language is "my". The link is lifted by the keyboard
                    // height minus 40 dp.
                    int base = mBtTimer.getHeight() + AppUtils.dip2px(20.0F);
                    int textViewTranslation = "my".equals(AppLanguageUtils.getCurrentLanguage()) ? base + AppUtils.dip2px(40.0F) : base;
                    input_container.animate().translationY(-textViewTranslation).setDuration(300).start();
                    tv_password_login.animate().translationY(-keyboardHeight + AppUtils.dip2px(40.0F)).setDuration(200).start();
                } else {
                    tv_password_login.animate().translationY(0).setDuration(200).start();
                    input_container.animate().translationY(0).setDuration(300).start();
                }
            }
        });
    }

    @Override
    public void loadData() {
        mBtTimer.startTimer();
        // The 500 ms delay gives a resend click during that window, which sets TimerButton.sent,
        // the chance to cancel the automatic request.
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(tick -> {
                    if (isSendCode && !TimerButton.sent) {
                        // Here the channel is chosen by a non-empty email, not by
                        // mLoginMethodType, and the phone path requests the same code type as the timer button.
                        if (isEmail()) {
                            emailRepository.getLoginCode(mEmail);
                        } else if (isRegist) {
                            presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, resetPassword ? 2 : 1);
                        } else {
                            presenter.getVerifyCode(mPhone, mPhoneCode);
                        }
                        TimerButton.sent = true;
                    } else {
                        // If no automatic send is due, this only raises the keyboard for the code
                        // input.
                        mEtVcode.showSoftInput();
                    }
                });
    }

    @Override
    public void onLoad(Object result) {
        showBtnNextLoading(false);
        // A Boolean result only hides the spinner. Any other result counts as a completed check or
        // login.
        if (!(result instanceof Boolean)) {
            TimerButton.clear();
            if (isRegist) {
                // On the register or reset path the result must be a CheckCodeBean, or this cast
                // throws.
                String sCode = ((CheckCodeBean) result).getEvidence();
                //注册和修改密码
                if (resetPassword) { //忘记密码
                    Intent intent = new Intent();
                    intent.setClass(this, SettingPasswordActivity.class);
                    intent.putExtra(SettingPasswordActivity.SETTING_PASSWORD, activityName);
                    intent.putExtra("evidence", sCode);
                    intent.putExtra("phone", mPhone);
                    intent.putExtra("phoneCode", mPhoneCode);
                    startActivityWithAnim(intent);
                } else { //注册
                    Intent intent = new Intent();
                    intent.setClass(this, PersonalInformationActivity.class);
                    intent.putExtra("LoginMethodType", mLoginMethodType);
                    intent.putExtra("evidence", sCode);
                    intent.putExtra("otpType", 1);
                    intent.putExtra("phone", mPhone);
                    intent.putExtra("phoneCode", mPhoneCode);
                    intent.putExtra("CountryBean", mCountryBean);
                    startActivityWithAnim(intent);
                }
            } else {
                //登录成功
                CacheAppData.getInstance().keepInt("LOGIN_TYPE", 1);
                WeTalkCacheUtil.toMainActivity(this);
                presenter.updateLoginInfo();
            }
        }
    }

    @Override
    public void onLoadFail(String msgCode) {
        showBtnNextLoading(false);
    }

    @OnClick({R.id.no_sms_received, R.id.bt_timer, R.id.tv_password_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_sms_received:
                // Any exception from launching the mail intent, for example when no app can handle
                // it, shows a toast instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:sms@mail.example"));
                    intent.putExtra(Intent.EXTRA_EMAIL, "sms@mail.example");
                    startActivityWithAnim(intent);
                } catch (Exception e) {
                    ToastUtils.show(getString(R.string.no_mailbox));
                }
                break;
            case R.id.tv_password_login:
                // The timer is detached and this screen is finished, so Back does not return to it
                // from password login.
                mBtTimer.detachedFromWindow();
                Intent intent = new Intent();
                intent.setClass(this, LoginByPasswordActivity.class);
                intent.putExtra("LoginPhone", mPhone);
                intent.putExtra("LoginPhoneCode", mPhoneCode);
                intent.putExtra("email", mEmail);
                // The boolean isRegist is forwarded under the "otpType" key, just as this screen
                // received it.
                intent.putExtra("otpType", isRegist);
                startActivityWithAnim(intent);
                finish();
                break;
            default:
                break;
        }
    }

    public void showBtnNextLoading(boolean isShow) {
        // INVISIBLE rather than GONE keeps the spinner's layout space, so nearby views do not
        // shift when it toggles.
        pbLoading.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isEmail(){
        // A null or empty email counts as no email, so loadData uses the phone path.
        return !TextUtils.isEmpty(mEmail);
    }
}
