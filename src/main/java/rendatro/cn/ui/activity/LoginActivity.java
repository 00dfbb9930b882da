/*
 * Runs the phone-number step of sign-in: the user enters a calling code and number, and the screen
 * hands them to LoginPresenter. Startup reads intent extras in initData, then initView fills the
 * fields from those extras or from CacheAppData. The country is resolved by matching the calling
 * code against a list parsed from an asset on an IO thread. The presenter answers through onLoad
 * with a Boolean, which opens the password screen or the verification-code screen. loginType is
 * shared state chosen by the launching intent; in forgot-password mode (0) the layout, validation
 * and presenter call all change.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.OnPickListener;
import rendatro.cn.ui.dialog.CountryPickerDialog;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerButton;

/**
 * Implements LoadCallBack so LoginPresenter can return its results to onLoad; onLoadFail is left
 * empty, so failures change nothing here.
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

    @BindView(R.id.iv_clear)
    ImageView mIvClear;

    @BindView(R.id.bt_next)
    Button mBtNext;

    @BindView(R.id.tv_country)
    TextView mTvCountry;



    @Override
    public LoginPresenter setPresenter() {
        // The activity is passed in as both the view and the LoadCallBack, which is how presenter
        // results reach onLoad.
        return new LoginPresenter(this);
    }



    /**
     * Intent extra key; when its value is true, initView and onNewIntent show the "kicked" alert
     * once.
     */
    public static final String IS_KICK = "isKick";

    /**
     * Currently selected country, first taken from LoginManager and later replaced by
     * NationalElection, the picker dialog or the password screen's result. setCountryView reads it
     * without a null check, so it must be set before that method runs.
     */
    private CountryBean mCountryBean;
    /**
     * When true, back needs a double press and exits the app; it is also forwarded to
     * EmailLoginActivity.
     */
    private boolean isFirst = false;
    private boolean isKick = false;

    @BindView(R.id.area_code)
    EditText mAreaCode;

    @BindView(R.id.et_pwd)
    EditText  mEtPwd;

    @BindView(R.id.btn_loading)
    ProgressBar mIvLoading;

    @BindView(R.id.ll_login_type)
    LinearLayout llLoginType;
    @BindView(R.id.hint_title_tip)
    TextView tvLoginTitleTip;

    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;




    /**
     * Login modes stored in loginType: 1 for phone and 2 for password. The default is 2, and the
     * intent can override it through CHANG_LOGIN_TYPE.
     */
    public static final int LOGIN_TYPE_PHONE = 1;

    public static final int LOGIN_TYPE_PASSWORD = 2;

    /**
     * Forgot-password mode. It enables swipe-back, skips the agreement check, checks the number
     * against the logged-in user and asks the presenter for a verification code (type 2) instead
     * of a login.
     */
    public static final int USER_FORGET_PASSWORD = 0;

    private int loginType = LOGIN_TYPE_PASSWORD;

    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.tv_term_tips)
    TextView tvTermTips;
    @BindView(R.id.bt_change_vcode)
    TextView btChangeVcode;

    /**
     * These keys name both intent extras and CacheAppData entries, so a number passed by the
     * caller and a cached number are read under the same name.
     */
    public static final String PHONE = "LoginPhone";
    public static final String PHONE_CODE = "LoginPhoneCode";
    /**
     * Normalised phone number: leading zeros or spaces are stripped in the click handlers before
     * it goes to the presenter and to the next screen.
     */
    private String mPhone;

    /**
     * Name of the screen that started this flow; in forgot-password mode it is forwarded so the
     * reset screen receives it.
     */
    private String activityName;

    private String mPhoneCode;
    public static final String CHANG_LOGIN_TYPE = "need change login type";

    /**
     * Pulls launch options out of the intent before initView uses them. The login method is fixed
     * to phone number here. The page timer started here is stopped in onDestroy.
     */
    @Override
    public void initData() {
        mCountryBean = LoginManager.getCountryBean();
        Intent intent = getIntent();
        isFirst = intent.getBooleanExtra("isFirst", false);
        isKick = intent.getBooleanExtra(IS_KICK, false);
        // If the extra is missing, loginType keeps its current value, so a plain launch stays in
        // password mode.
        loginType = intent.getIntExtra(CHANG_LOGIN_TYPE, loginType);
        activityName = intent.getStringExtra("activity_name");
        loginMethodType = new LoginMethodType();
        loginMethodType.setType(LoginMethodType.PHONE_NUMBER);
        mPhone = getIntent().getStringExtra(PHONE);
        mPhoneCode = getIntent().getStringExtra(PHONE_CODE);
        AnalysisEvent.registerTimeAnchor("login_login_page_time");//开始计时
        AnalysisEvent.post(LoginActivity.this, "login_login_page");
    }

    /**
     * Re-reads the mode, the kick flag and the screen name from a reused instance's new intent,
     * then rebuilds the views. The phone extras are not re-read, so mPhone and mPhoneCode keep
     * their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isKick = intent.getBooleanExtra(IS_KICK, false);
        loginType = intent.getIntExtra(CHANG_LOGIN_TYPE, loginType);
        activityName = intent.getStringExtra("activity_name");
        if (isKick) {
            IOSDialogUtil.showAlert(mActivity, "", AppUtils.getApplication().getResources().getString(R.string.kick_chat), null, null, AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                isKick = false;
                dialog.dismiss();
            }, false);
            // Cleared before initView runs below; otherwise initView would see isKick and show a
            // second copy of the same alert.
            isKick = false;
        }
        initView();
    }

    @Override
    public void initView() {
        // Swipe-back is enabled only in forgot-password mode, so a normal login cannot be
        // dismissed by a swipe.
        if (loginType == LoginActivity.USER_FORGET_PASSWORD) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
        updateViewByLoginType(loginType);
        if (loginType != LoginActivity.USER_FORGET_PASSWORD) {
            btChangeVcode.setVisibility(View.VISIBLE);
            // The agreement row is laid out horizontally for Chinese text and stacked and centred
            // otherwise, presumably to fit longer translations.
            if (StringUtils.isChinese(tvTermTips.getText().toString())) {
                tvRead.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                tvRead.setOrientation(LinearLayout.VERTICAL);
                tvRead.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            String phone = CacheAppData.read(mContext, PHONE, "");
            String phoneCode = CacheAppData.read(mContext, PHONE_CODE, "");
            // Intent extras win over cached values, but only when both number and code are
            // non-empty; a number passed alone is ignored.
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mPhoneCode)) {
                phone = mPhone;
                phoneCode = mPhoneCode;
            }
            // The alternate title is shown when either a phone number or an email from an earlier
            // login is cached.
            if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(CacheAppData.read(mContext, "login_email", ""))) {
                tvLoginTitle.setText(R.string.start_continue_using_bctalk);
                tvLoginTitleTip.setText(R.string.entry_phone_countinue_using_bctalk);
            }
            if (StringUtils.isNotBlank(phone)) {
                mEtPwd.setText(phone);
            }

            // With a known calling code, the country is looked up asynchronously from that code.
            // Without one, setCountryView writes the current bean's code into the field instead.
            if (StringUtils.isNotBlank(phoneCode)) {
                mAreaCode.setText(phoneCode);
                NationalElection();
            } else {
                setCountryView();
            }
        } else {
            btChangeVcode.setVisibility(View.GONE);
            // In forgot-password mode with a logged-in user, the phone field is cleared in every
            // branch; only the calling code is taken from the stored profile.
            if (WeTalkCacheUtil.isLogin()) {
                MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                if (userInfo != null) {
                    if (StringUtils.isNotBlank(userInfo.getPhone())) {
                        mEtPwd.setText("");
                    } else {
                        mEtPwd.setText("");
                    }
                    if (StringUtils.isNotBlank(userInfo.getPhoneCode())) {
                        mAreaCode.setText(userInfo.getPhoneCode());
                        NationalElection();
                    } else {
                        setCountryView();
                    }
                } else {
                    mEtPwd.setText("");
                    setCountryView();
                }
            } else {
                String phone = CacheAppData.read(mContext, PHONE, "");
                String phoneCode = CacheAppData.read(mContext, PHONE_CODE, "");
                if (!TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mPhoneCode)) {
                    phone = mPhone;
                    phoneCode = mPhoneCode;
                }
                if (StringUtils.isNotBlank(phone)) {
                    mEtPwd.setText(phone);
                }
                if (StringUtils.isNotBlank(phoneCode)) {
                    mAreaCode.setText(phoneCode);
                    NationalElection();
                } else {
                    setCountryView();
                }

            }
        }
        // Only the phone field is checked here; the area-code check happens later in the text
        // watchers.
        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
            mBtNext.setEnabled(true);
            mIvClear.setVisibility(View.VISIBLE);
        }
        if (isKick) {
            IOSDialogUtil.showAlert(mActivity, "", AppUtils.getApplication().getResources().getString(R.string.kick_chat), null, null, AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                isKick = false;
                dialog.dismiss();
            }, false);
        }
    }

    @Override
    public void initListener() {

        // Keeps the Next button and the clear icon in step with the phone field: the button needs
        // both fields non-blank, while the icon follows the phone field alone.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isBlank(s.toString())) {
                    mBtNext.setEnabled(false);
                    mIvClear.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isNotBlank(mAreaCode.getText().toString())) {
                        mBtNext.setEnabled(true);
                    } else {
                        mBtNext.setEnabled(false);
                    }
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int after) {
            }

            // If the typed code differs from the selected country's code, a fresh lookup runs. For
            // example, with bean code "86", typing "861" starts NationalElection, and deleting
            // back to "86" just refreshes the name. Because setCountryView writes the bean's own
            // code, that write lands in the equal branch and does not start another lookup.
            // Nothing happens while mCountryBean is null.
            @Override
            public void afterTextChanged(Editable editable) {
                if (mCountryBean != null) {
                    String code = mCountryBean.getCallingCode();
                    if (!editable.toString().equals(code)) {
                        NationalElection();
                    } else {
                        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) mBtNext.setEnabled(true);
                        else mBtNext.setEnabled(false);
                        mIvClear.setVisibility(View.VISIBLE);
                        //赋值
                        String lauguage = CacheAppData.read(mContext, "language");
                        // A blank language setting counts as Chinese. "ID" uses the Indonesian
                        // name; every other value, including unknown ones, uses getName.
                        if (StringUtils.isBlank(lauguage)) lauguage = "zh_CN";
                        switch (lauguage) {
                            case "ID":
                                mTvCountry.setText(mCountryBean.getNameId());
                                break;
                            case "my_ZG":
                                mTvCountry.setText(mCountryBean.getName());
                                break;
                            case "zh_CN":
                                mTvCountry.setText(mCountryBean.getNameCn());
                                break;
                            case "en_US":
                                mTvCountry.setText(mCountryBean.getName());
                                break;
                            default:
                                mTvCountry.setText(mCountryBean.getName());
                                break;
                        }
                    }
                }
            }
        });

        mAreaCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The 50 ms delay moves the cursor after focus handling has finished. The
                    // guard skips the work if the view or activity is gone by then.
                    mAreaCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAreaCode == null || mActivity == null || mActivity.isFinishing()) return;
                            mAreaCode.setSelection(mAreaCode.getText().length());//将光标移至文字末尾
                        }
                    }, 50);
                }
            }
        });

        // Toggles between phone and password modes; from forgot-password mode (0) the else branch
        // switches to phone mode.
        tvLoginType.setOnClickListener(v -> {
            if (loginType == LoginActivity.LOGIN_TYPE_PHONE) {
                loginType = LoginActivity.LOGIN_TYPE_PASSWORD;
            } else {
                loginType = LoginActivity.LOGIN_TYPE_PHONE;
            }
            updateViewByLoginType(loginType);
        });
        ivBack.setOnClickListener(v -> {
            finishActivityWithAnim();
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * Handles only Boolean results; anything else is ignored. In forgot-password mode the value is
     * passed on as otpType to the reset flow. Otherwise true opens password login and false opens
     * the code screen.
     */
    @Override
    public void onLoad(Object object) {
        //跳转短信验证码
        if (object instanceof Boolean) {
            if (loginType == USER_FORGET_PASSWORD) {
                AnalysisEvent.post(this, "login_phone_code_page");
                Intent intent = new Intent();
                intent.setClass(this, VcodeLoginActivity.class);
                intent.putExtra("LoginMethodType", loginMethodType);
                intent.putExtra("phone", mPhone);
                intent.putExtra("phoneCode", mAreaCode.getText().toString());
                intent.putExtra("Email", "");
                intent.putExtra("otpType", (boolean) object);
                intent.putExtra("CountryBean", mCountryBean);
                if (loginType == USER_FORGET_PASSWORD) {
                    intent.putExtra("Reset_Password", true);
                    intent.putExtra("activity_name", this.activityName);
                }
                startActivityWithAnim(intent);
                return;
            }
            boolean isExists = (boolean) object;
            if (isExists) {
                Intent intent = new Intent();
                intent.setClass(this, LoginByPasswordActivity.class);
                intent.putExtra("LoginPhone", mPhone);
                intent.putExtra("LoginPhoneCode", mPhoneCode);
                startActivityWithAnim(intent);
            } else {
                // Marks the code as already sent, so the code screen's timer button starts from
                // the sent state.
                TimerButton.sent = true;//发送已经发送过验证码了
                Intent intent = new Intent();
                intent.setClass(this, VcodeLoginActivity.class);
                intent.putExtra("LoginMethodType", loginMethodType);
                intent.putExtra("phone", mPhone);
                intent.putExtra("phoneCode", mAreaCode.getText().toString());
                intent.putExtra("Email", "");
                intent.putExtra("otpType", true);
                intent.putExtra("CountryBean", mCountryBean);
                startActivityWithAnim(intent);
            }
        }
    }

    @Override
    public void onLoadFail(String message) {

    }


    /**
     * Sends the entered number to presenter.loginByPhoneCode. Outside forgot-password mode the
     * agreement must be accepted first, and accepting in the alert only ticks the box, so the user
     * must tap again.
     */
    public void toVcodeLogin() {
        if (cb_read.isChecked() != true && loginType != USER_FORGET_PASSWORD) {
            IOSDialogUtil.showAlert(mActivity, "温馨提示", "请阅读并同意《隐私协议》和《用户协议》", "不同意", (dialog, which) -> {
                dialog.dismiss();
            }, "同意", (dialog, which) -> {
                cb_read.setChecked(true);
                dialog.dismiss();
            }, false);
            return;
        }
        String mobile = mEtPwd.getText().toString();

        String code = mAreaCode.getText().toString();
        if (StringUtils.isBlank(mobile)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // The raw input is compared with the normalised previous mPhone, so "0812" after a stored
        // "812" counts as a new number and resets the timer.
        if (!mobile.equals(mPhone)) {
            TimerButton.sent = false;//输入新的号码要重置已经发送状态
            TimerButton.clear();
        }
        // An all-digit input starting with 0 loses its leading zeros ("0812" becomes "812").
        // Anything else only loses spaces, so "0812 345" becomes "0812345" and keeps its zero.
        if (mobile.matches("^0\\d*$")) {
            mPhone = mobile.replaceAll("^(0+)", "");
        } else {
            mPhone = mobile.replace(" ", "").trim();
        }
        mPhoneCode = code;
        // An input of only zeros, such as "000", strips to empty and is sent as "0".
        if (StringUtils.isBlank(mPhone)) {
            mPhone = "0";
        }
        presenter.loginByPhoneCode(mPhone, mPhoneCode);
    }

    /**
     * Opens the code screen directly with send_code true. It takes the country from LoginManager
     * rather than from mCountryBean, so a country returned by the password screen is not used
     * here.
     */
    public void toVcodeLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, VcodeLoginActivity.class);
        intent.putExtra("LoginMethodType", new LoginMethodType(LoginMethodType.PHONE_NUMBER));
        intent.putExtra("phone", mPhone);
        intent.putExtra("phoneCode", mAreaCode.getText().toString());
        intent.putExtra("Email", "");
        intent.putExtra("otpType", false);
        intent.putExtra("send_code", true);
        intent.putExtra("CountryBean", LoginManager.getCountryBean());
        startActivityWithAnim(intent);
    }

    @OnClick({R.id.bt_change_vcode, R.id.other_login, R.id.bt_next, R.id.bt_change_pwd, R.id.tv_agreement, R.id.tv_policy, R.id.cl_select_country, R.id.iv_clear})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                if (cb_read.isChecked() != true && loginType != USER_FORGET_PASSWORD) {
                    IOSDialogUtil.showAlert(mActivity, "温馨提示", "请阅读并同意《隐私协议》和《用户协议》", "不同意", (dialog, which) -> {
                        dialog.dismiss();
                    }, "同意", (dialog, which) -> {
                        cb_read.setChecked(true);
                        dialog.dismiss();
                    }, false);
                    return;
                }
                String mobile = mEtPwd.getText().toString();
                String code = mAreaCode.getText().toString();
                // In forgot-password mode for a logged-in user, the input is accepted if either
                // the raw number or its MD5 hash equals the stored phone. With no stored profile
                // the input is rejected.
                if (loginType == USER_FORGET_PASSWORD && WeTalkCacheUtil.isLogin()) {
                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                    String md5password = Md5Utils.md5(mobile).trim();
                    if (userInfo != null) {
                        if (!md5password.equals(userInfo.getPhone()) && !mobile.equals(userInfo.getPhone())) {
                            ToastUtils.show("手机号不正确");
                            return;
                        }
                    } else {
                        ToastUtils.show("手机号不正确");
                        return;
                    }
                }
                if (!mobile.equals(mPhone)) {
                    TimerButton.clear();
                }
                if (mobile.matches("^0\\d*$")) {
                    mPhone = mobile.replaceAll("^(0+)", "");
                } else {
                    mPhone = mobile.replace(" ", "").trim();
                }
                mPhoneCode = code;
                // In phone and password modes the timer state is reset unconditionally before
                // loginByPhone; in forgot-password mode it is kept and a verification code is
                // requested instead.
                if (loginType == LOGIN_TYPE_PHONE || loginType == LOGIN_TYPE_PASSWORD) {
                    if (StringUtils.isBlank(mPhone)) {
                        mPhone = "0";
                    }
                    TimerButton.sent = false;
                    TimerButton.clear();
                    presenter.loginByPhone(mPhone, mPhoneCode);
                }
                if (loginType == USER_FORGET_PASSWORD) {
                    if (StringUtils.isBlank(mPhone)) {
                        mPhone = "0";
                    }
                    presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, 2);
                }
                break;
            case R.id.bt_change_vcode:
                toVcodeLogin();
                break;
            // Switches to email login and finishes this screen, clearing the code timer so the
            // email screen starts fresh.
            case R.id.other_login:
                TimerButton.clear();
                TimerButton.sent = false;
                AnalysisEvent.post(mContext, "login_email_way_btn");
                Intent intent = new Intent(mContext, EmailLoginActivity.class);
                intent.putExtra("isFirst", isFirst);
                intent.putExtra("CountryBean", mCountryBean);
                startActivityWithAnim(intent);
                finish();
                break;
            case R.id.bt_change_pwd:
                Intent intent1 = new Intent();
                intent1.setClass(this, LoginPassWordActivity.class);
                intent1.putExtra("CountryBean", mCountryBean);
                // Opens the password screen with request code 100. A CountryBean it returns
                // replaces the local selection but, unlike the picker, is not saved to
                // LoginManager.
                OnActivityForResultUtils.startActivityForResult(
                        this, 100, intent1,
                        new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer object, Intent data) {
                                if (null == data) {
                                    return;
                                }
                                CountryBean countryBean = (CountryBean) data.getSerializableExtra("CountryBean");
                                if (null != countryBean) {
                                    mCountryBean = countryBean;
                                    setCountryView();
                                }
                            }
                        }
                );
                // Set after the start call so the slide animation applies to the opened screen.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_agreement:
                AppRouterUtil.toWebActivity(LoginActivity.this, this.getResources().getString(R.string.user_agreement), AppManager.getAgreement());
                break;
            case R.id.tv_policy:
                AppRouterUtil.toWebActivity(LoginActivity.this, this.getResources().getString(R.string.tv_policy), AppManager.getPolicy());

                break;

            case R.id.iv_clear:
                mEtPwd.setText("");
                break;
            //选择国家
            case R.id.cl_select_country:
                // The picker starts on the current country. A pick is saved to LoginManager so
                // other screens see it, while a null pick only closes the dialog.
                CountryPickerDialog mCountryPickerDialog = new CountryPickerDialog(this);
                mCountryPickerDialog.setCountryBean(mCountryBean);
                mCountryPickerDialog.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPick(int position, CountryBean Mcountry, Dialog mdialog) {
                        mdialog.dismiss();
                        if (null != Mcountry) {
                            mCountryBean = Mcountry;
                            LoginManager.setCountryBean(mCountryBean);
                            setCountryView();
                        }
                    }
                });
                mCountryPickerDialog.setOnDismissListener(dialog -> {
                });
                mCountryPickerDialog.show();
                break;
        }
    }

    /**
     * Swaps the Next label for a spinner. INVISIBLE keeps the spinner's space in the layout when
     * it is hidden.
     */
    public void showBtnNextLoading(boolean loading) {
        if (loading) {
            mBtNext.setText("");
            mIvLoading.setVisibility(View.VISIBLE);
        } else {
            mBtNext.setText(R.string.bt_next);
            mIvLoading.setVisibility(View.INVISIBLE);
        }
    }

    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    /**
     * Row holding the agreement text and checkbox; initView changes its orientation, and
     * forgot-password mode hides it.
     */
    @BindView(R.id.tv_read)
    LinearLayout tvRead;
    /**
     * Agreement checkbox. Outside forgot-password mode, both Next and the code button refuse to
     * proceed until it is ticked.
     */
    @BindView(R.id.cb_read)
    CheckBox cb_read;
    private LoginMethodType loginMethodType;

    /***
     * 显示可选的登录方式
     */
    private void showLoginMethod() {
        final List<String> listItems = new ArrayList<String>();
        //如果选中手机号输入框
        if (loginMethodType.getType() == LoginMethodType.PHONE_NUMBER) {

            listItems.add(getString(R.string.other_method_login_type_email));
        }
        //如果选中邮箱输入框
        if (loginMethodType.getType() == LoginMethodType.EMAIL) {

            listItems.add(getString(R.string.other_method_login_type_phone));
        }
        SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.other_method_login_type), listItems, getString(R.string.cancel), new SheetDialogUtil.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(int whitch) {
                String choose = listItems.get(whitch);
                if (getString(R.string.other_method_login_type_phone).equals(choose)) {

                    ToastUtils.show("使用：手机登录方式");
                    return;
                }
                if (getString(R.string.other_method_login_type_email).equals(choose)) {

                    AnalysisEvent.post(mContext, "login_email_way_btn");
                    Intent intent = new Intent(LoginActivity.this.mContext, EmailLoginActivity.class);
                    intent.putExtra("isFirst", isFirst);
                    intent.putExtra("CountryBean", mCountryBean);
                    startActivityWithAnim(intent);
                    return;
                }


            }

        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

    }

    //设置国家信息
    private void NationalElection() {
        // Parses the country list from the country.json asset on an IO thread, then on the main
        // thread looks for the entry whose calling code equals the area-code field's text at that
        // moment. The subscription is registered through addDisposable.
        addDisposable(
                Single.create(new SingleOnSubscribe<List<CountryBean>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<CountryBean>> singleList) throws Exception {
                        AssetCopyer assetCopyer = new AssetCopyer(LoginActivity.this.mContext);
                        String content = assetCopyer.getStringFromAssets("country.json");
                        Type type = new TypeToken<List<CountryBean>>() {
                        }.getType();
                        List<CountryBean> mList = (List<CountryBean>) JSONUtil.toBean(content, type);
                        singleList.onSuccess(mList);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<CountryBean>>() {
                            @Override
                            public void accept(List<CountryBean> countryBeans) throws Exception {
                                // Every non-matching entry before the match blanks the country
                                // name and disables Next, and a match then restores them through
                                // setCountryView. With no match the screen ends blank and
                                // disabled; an empty list changes nothing.
                                for (CountryBean c : countryBeans) {
                                    if (c.getCallingCode().equals(mAreaCode.getText().toString())) {
                                        mCountryBean = c;
                                        setCountryView();//设置国家现实
                                        break;
                                    } else {
                                        mTvCountry.setText(mActivity.getString(R.string.empty_text));
                                        mBtNext.setEnabled(false);
                                        mIvClear.setVisibility(View.GONE);

                                    }
                                }

                            }
                        })
        );

    }

    /**
     * Writes the selected country's calling code and localized name into the views. Next is
     * enabled by the phone field alone, the clear icon is shown even when that field is empty, and
     * the cursor moves to the end of the code.
     */
    private void setCountryView() {
        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) mBtNext.setEnabled(true);
        else mBtNext.setEnabled(false);
        mIvClear.setVisibility(View.VISIBLE);
        mAreaCode.setText(mCountryBean.getCallingCode());
        mAreaCode.setSelection(mAreaCode.getText().length());

        //赋值
        String lauguage = CacheAppData.read(mContext, "language");
        if (StringUtils.isBlank(lauguage)) lauguage = "zh_CN";

        switch (lauguage) {
            case "ID":
                mTvCountry.setText(mCountryBean.getNameId());

                break;

            case "my_ZG":
                mTvCountry.setText(mCountryBean.getName());

                break;
            case "zh_CN":
                mTvCountry.setText(mCountryBean.getNameCn());


                break;
            case "en_US":
                mTvCountry.setText(mCountryBean.getName());


                break;
            default:
                mTvCountry.setText(mCountryBean.getName());
                break;
        }

    }

    /**
     * Time of the last back press in exitBy2Click, taken from NetTimeUtil; 0 means no press yet.
     */
    private long exitTime = 0;

    /**
     * On the first screen of the app, back goes through exitBy2Click, with any exception from it
     * caught and printed. Otherwise it behaves as a normal back and finishes.
     */
    @Override
    public void onBackPressed() {
        if (isFirst) {
            try {
                exitBy2Click();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onPostResume() {
        // Puts focus and the cursor at the end of the phone field every time the screen returns to
        // the front.
        super.onPostResume();
        mEtPwd.requestFocus();
        mEtPwd.setSelection(mEtPwd.getText().length());
    }

    /***
     * 双击退出
     */
    private void exitBy2Click() {
        // A second press within 2000 ms exits. For example, a press at t shows the toast; another
        // at t+1500 finishes and exits the app, while one at t+2500 only shows the toast again and
        // restarts the window.
        if (NetTimeUtil.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, this.getResources().getString(R.string.press2_logout), Toast.LENGTH_SHORT).show();
            exitTime = NetTimeUtil.currentTimeMillis();
        } else {
            finish();
            AppUtils.getApplication().exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisEvent.unregisterTimeAnchor("login_login_page_time");//取消记时
    }

    /**
     * Changes views only in forgot-password mode. It shows the header and hides the login-type and
     * agreement rows as INVISIBLE so they keep their space; other modes leave the layout as
     * inflated.
     */
    private void updateViewByLoginType(int type) {
        if (type == LoginActivity.USER_FORGET_PASSWORD) {
            tvLoginTitle.setText(getResources().getString(R.string.input_phone_num));
            tvLoginTitleTip.setVisibility(View.GONE);
            flHeader.setVisibility(View.VISIBLE);
            llLoginType.setVisibility(View.INVISIBLE);
            tvRead.setVisibility(View.INVISIBLE);
            tvLoginTitle.setText(getString(R.string.input_phone_num));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

}
