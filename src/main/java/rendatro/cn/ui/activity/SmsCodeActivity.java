/*
 * Asks a user who is already logged in to re-enter their phone number. It checks the number
 * against the cached user info and then asks the presenter to send an SMS verification code. The
 * base activity's hooks fill the country and area code fields, either from the cached user or from
 * the country held by LoginManager. Text watchers keep the next button's enabled state and the
 * country label in step with the two inputs. When the presenter calls onLoad with a Boolean,
 * SmsCodeNextActivity is started for a result, and the evidence string it returns becomes this
 * screen's result.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.OnPickListener;
import rendatro.cn.ui.dialog.CountryPickerDialog;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerButton;

public class SmsCodeActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {
    @BindView(R.id.tv_read)
    LinearLayout tvRead;
    public static final String PHONE = "LoginPhone";
    public static final String PHONE_CODE = "LoginPhoneCode";


    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.area_code)
    EditText mAreaCode;
    @BindView(R.id.ll_policy)
    LinearLayout llPolicy;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.hint_title_tip)
    TextView tvLoginTitleTip;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_login_type)
    LinearLayout llLoginType;


    /**
     * Country whose calling code and name are shown. It is loaded in initData and replaced by the
     * picker or by a match found in NationalElection. setCountryView dereferences it without a
     * check, so it must be set before that method runs.
     */
    private CountryBean mCountryBean;
    /**
     * Normalized phone number from the last next click. It is compared with the new one so the
     * resend countdown is cleared only when the number changes.
     */
    private String mPhone;
    private String mPhoneCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        mCountryBean = LoginManager.getCountryBean();
    }

    @Override
    public void initView() {
        // Only a logged-in user gets the fields prefilled; otherwise both fields keep whatever the
        // layout gives them.
        if (WeTalkCacheUtil.isLogin()) {
            MUserInfo userBean = WeTalkCacheUtil.readUserInfo();
            if (userBean != null) {
                if (StringUtils.isNotBlank(userBean.getPhone())) {
                    mEtPwd.setText("");
                } else {
                    mEtPwd.setText("");
                }
                // A cached area code is resolved to a country asynchronously. Without one, the
                // LoginManager country fills both fields straight away.
                if (StringUtils.isNotBlank(userBean.getPhoneCode())) {
                    mAreaCode.setText(userBean.getPhoneCode());
                    NationalElection();
                } else {
                    setCountryView();
                }
            } else {
                mEtPwd.setText("");
                setCountryView();
            }
        }

        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
            mBtNext.setEnabled(true);
            mIvClear.setVisibility(View.GONE);
        }
        // Applies this screen's fixed texts and visibilities over the shared login layout after
        // the fields are filled.
        updateViewType();


    }

    @Override
    public void initListener() {
        // Next is enabled only when both the phone and the area code are non-blank. For example,
        // typing "138" with area code "86" enables it, and clearing the phone disables it again.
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

                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        mAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is done until a country is known, because both branches read
                // mCountryBean.
                if (mCountryBean == null) return;
                String callingCode = mCountryBean.getCallingCode();
                // An area code that differs from the current country's code starts a lookup in the
                // bundled list. A matching code only refreshes the button and the localized
                // country name.
                if (!s.toString().equals(callingCode)) {
                    NationalElection();
                } else {
                    if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
                        mBtNext.setEnabled(true);
                    } else {
                        mBtNext.setEnabled(false);
                    }

                    mIvClear.setVisibility(View.GONE);

                    // A blank cached language falls back to zh_CN. Only zh_CN and ID pick a
                    // localized name; every other value uses getName.
                    String lang = CacheAppData.read(mContext, "language");
                    if (StringUtils.isBlank(lang)) {
                        lang = "zh_CN";
                    }
                    switch (lang) {
                        case "my_ZG":
                            mTvCountry.setText(mCountryBean.getName());
                            break;
                        case "zh_CN":
                            mTvCountry.setText(mCountryBean.getNameCn());
                            break;
                        case "en_US":
                            mTvCountry.setText(mCountryBean.getName());
                            break;
                        case "ID":
                            mTvCountry.setText(mCountryBean.getNameId());
                            break;
                        default:
                            mTvCountry.setText(mCountryBean.getName());
                            break;
                    }
                }

            }
        });
        mAreaCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The cursor move is delayed by 50 ms. It is guarded because the runnable can
                    // run after the activity starts finishing or after unbind has nulled the view.
                    mAreaCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAreaCode == null || mActivity == null || mActivity.isFinishing()) {
                                return;
                            }
                            mAreaCode.setSelection(mAreaCode.getText().length());
                        }
                    }, 50);
                }
            }
        });
        ivBack.setOnClickListener(v -> {
            finishActivityWithAnim();
        });
    }

    /**
     * Parses country.json from assets on an io thread. Back on the main thread, it walks the list
     * for the first entry whose calling code equals the area code text. The first match becomes
     * mCountryBean and refreshes the views. Every mismatch before it blanks the country label and
     * disables next, so with no match those stay blank and disabled. The subscription is handed to
     * addDisposable.
     */
    private void NationalElection() {
        addDisposable(Single.create(new SingleOnSubscribe<List<CountryBean>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<CountryBean>> emitter) throws Exception {
                        AssetCopyer copyer = new AssetCopyer(mContext);
                        String stringFromAssets = copyer.getStringFromAssets("country.json");
                        List<CountryBean> list = JSONUtil.toBean(stringFromAssets, new TypeToken<List<CountryBean>>() {
                        }.getType());
                        emitter.onSuccess(list);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CountryBean>>() {
                    @Override
                    public void accept(List<CountryBean> list) throws Exception {
                        for (CountryBean countryBean : list) {
                            if (countryBean.getCallingCode().equals(mAreaCode.getText().toString())) {
                                mCountryBean = countryBean;
                                setCountryView();
                                return;
                            } else {
                                mTvCountry.setText(mActivity.getString(R.string.empty_text));
                                mBtNext.setEnabled(false);
                                mIvClear.setVisibility(View.GONE);
                            }
                        }

                    }
                }));
    }

    /**
     * Enables next only when the phone is non-blank. It writes mCountryBean's calling code into
     * the area code field with the cursor at the end, then shows the country name in the cached
     * language. Setting that text re-enters the area code watcher with an equal code, so the
     * watcher takes its refresh branch instead of starting another lookup.
     */
    private void setCountryView() {
        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
        mIvClear.setVisibility(View.GONE);
        mAreaCode.setText(mCountryBean.getCallingCode());
        mAreaCode.setSelection(mAreaCode.getText().length());

        String lang = CacheAppData.read(mContext, "language");
        if (StringUtils.isBlank(lang)) {
            lang = "zh_CN";
        }
        switch (lang) {
            case "my_ZG":
                mTvCountry.setText(mCountryBean.getName());
                break;
            case "zh_CN":
                mTvCountry.setText(mCountryBean.getNameCn());
                break;
            case "en_US":
                mTvCountry.setText(mCountryBean.getName());
                break;
            case "ID":
                mTvCountry.setText(mCountryBean.getNameId());
                break;
            default:
                mTvCountry.setText(mCountryBean.getName());
                break;
        }
    }

    /**
     * Passes on the normalized phone, the current area code text and the country. Request code
     * 1111 goes through OnActivityForResultUtils, whose callback receives the next screen's
     * result.
     */
    @Override
    public void onLoad(Object result) {
        if (result instanceof Boolean) {
            Intent intent = new Intent();//跳转到下一个页面
            intent.setClass(this, SmsCodeNextActivity.class);
            intent.putExtra("phone", mPhone);
            intent.putExtra("phoneCode", mAreaCode.getText().toString());
            intent.putExtra("CountryBean", mCountryBean);
            OnActivityForResultUtils.startActivityForResult(mActivity,
                    Integer.valueOf(1111),
                    intent,
                    new SimpleOnActivityForResultCallback() {
                        @Override
                        public void success(Integer resultCode, Intent data) {
                            // Only an OK result that carries data finishes this screen, relaying
                            // the evidence under the same key. Any other result leaves the user
                            // here.
                            if (resultCode == RESULT_OK && data != null) {
                                String evidence = data.getStringExtra("evidence");
                                Intent intent = new Intent();
                                intent.putExtra("evidence", evidence);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoadFail(String message) {

    }


    @OnClick({R.id.bt_next, R.id.cl_select_country, R.id.other_login, R.id.iv_clear,R.id.bt_change_pwd, R.id.tv_agreement, R.id.tv_policy})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtPwd.setText("");
                break;
            case R.id.cl_select_country:
                // The picker opens on the current country. A non-null pick is stored in
                // LoginManager, so a later instance's initData starts from it, and is then applied
                // to the fields.
                CountryPickerDialog dialog = new CountryPickerDialog(this);
                dialog.setCountryBean(mCountryBean);
                dialog.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, CountryBean countryBean, Dialog dialog) {
                        dialog.dismiss();
                        if (countryBean != null) {
                            mCountryBean = countryBean;
                            LoginManager.setCountryBean(mCountryBean);
                            setCountryView();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The policy row is hidden on dismiss as well as right after show.
                        llPolicy.setVisibility(View.GONE);
                    }
                });
                dialog.show();
                llPolicy.setVisibility(View.GONE);
                break;
            case R.id.bt_next:
                // Next does nothing unless the user is logged in, because the entered number is
                // checked against the cached user.
                if (!WeTalkCacheUtil.isLogin()) {
                    return;
                }
                String phone = mEtPwd.getText().toString();
                String phoneCode = mAreaCode.getText().toString();
                MUserInfo userBean = WeTalkCacheUtil.readUserInfo();
                // The input is accepted when either its MD5 or the raw text equals the cached
                // phone, so a hashed cached phone and a plain one both match. A null cached user
                // is rejected first.
                String md5 = Md5Utils.md5(phone).trim();
                if (userBean == null) {
                    ToastUtils.show("手机号不正确");
                    return;
                }
                if (!md5.equals(userBean.getPhone())) {
                    if (!phone.equals(userBean.getPhone())) {
                        ToastUtils.show("手机号不正确");
                        return;
                    }
                }
                String lastPhone = mPhone;
                // Input that is all digits with a leading zero loses its leading zeros, so
                // "0812345" becomes "812345". Other input only loses spaces, so "12 34" becomes
                // "1234". An input of "000" becomes empty and is then sent as "0".
                if (phone.matches("^0\\d*$")) {
                    mPhone = phone.replaceAll("^(0+)", "");
                } else {
                    mPhone = phone.replace(" ", "").trim();
                }
                mPhoneCode = phoneCode;
                if (StringUtils.isBlank(mPhone)) {
                    mPhone = "0";
                }
                // On the first click lastPhone is null, so the countdown is always cleared. After
                // that, repeated clicks with the same number keep the running countdown.
                if (!mPhone.equals(lastPhone)) {
                    TimerButton.clear();
                }
                //发送验证码
                presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, 2);
                break;
        }


    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        mEtPwd.requestFocus();
        mEtPwd.setSelection(mEtPwd.getText().length());
    }

    /**
     * Turns the shared login layout into this verification step. It shows the header with a fixed
     * title, hides the login-type row and the row bound as tvRead, and makes the area code
     * read-only.
     */
    private void updateViewType() {
        tvLoginTitle.setText(getResources().getString(R.string.input_phone_num));
        tvLoginTitleTip.setVisibility(View.GONE);
        flHeader.setVisibility(View.VISIBLE);
        tvTitle.setText("校验验证码");
        llLoginType.setVisibility(View.INVISIBLE);
        tvRead.setVisibility(View.INVISIBLE);
        tvLoginTitle.setText(getString(R.string.input_phone_num));
        mAreaCode.setEnabled(false);
    }
}
