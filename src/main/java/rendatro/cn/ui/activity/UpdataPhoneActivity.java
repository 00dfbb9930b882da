/*
 * Collects a new phone number and calling code, asks the presenter to send a verification code,
 * and on success opens VcodeUpdataPhoneActivity with the number, the code, an OTP type and the
 * chosen country. The country is held in mCountryBean. It starts from fixed values and is replaced
 * by the picker dialog, or by a lookup in the country.json asset when the typed calling code no
 * longer matches it. setCountryView writes the country back to the code field and the label. Next
 * depends on both fields, and the code 86 is refused when Next is tapped. Bind mode applies when
 * the cached user lacks a phone or its code, and it changes the title and the OTP type.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.UpdatePhonePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.OnPickListener;
import rendatro.cn.ui.dialog.CountryPickerDialog;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerButton;

/**
 * 更换电话号码_输入新号码界面
 */
public class UpdataPhoneActivity extends BaseMvpActivity<UpdatePhonePresenter>
        implements LoadCallBack {

    @BindView(R.id.hint_title1)
    TextView mTvHintTitle1;
    @BindView(R.id.hint_title2)
    TextView mTvHintTitle2;
    @BindView(R.id.area_code)
    EditText mAreaCode;

    @BindView(R.id.iv_clear)
    ImageView mIvClear;

    @BindView(R.id.tv_country)
    TextView mTvCountry;

    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @BindView(R.id.bt_next)
    Button mBtNext;

    @BindView(R.id.btn_loading)
    ProgressBar mIvLoading;

    /**
     * Filled from the fields when Next is tapped and read later by the presenter callback, so the
     * next screen gets the values that were actually sent.
     */
    private String phone;      // 手机号
    private String phoneCode;  // 国码
    /**
     * The current country: setCountryView displays it and the success callback passes it to the
     * next screen.
     */
    private CountryBean mCountryBean;
    private boolean isBind; //是否是原来未绑定(true)，还是原来已经绑定(false)

    @Override
    public int getLayoutId() {
        return R.layout.activity_updata_phone;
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
        mCountryBean = new CountryBean();
        // Fixed default country with calling code 95, shown by initView before the user picks
        // anything.
        mCountryBean.setCallingCode("95");
        mCountryBean.setName("Myanmar");
        mCountryBean.setNameCn("缅甸");
        mCountryBean.setNameId("Myanmar");
        mCountryBean.setCountryCode("104");
        mCountryBean.setChCountryShort("miandian");
        mCountryBean.setIsoTwo("MM");
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // Bind mode applies when there is no cached user, or when the stored calling code or the
        // stored number is empty.
        isBind = userInfo == null || com.belvelor.framework.utils.StringUtils.isEmpty(userInfo.getPhoneCode()) || StringUtils.isEmpty(userInfo.getPhone());
        // Set first, so a caller waiting for a result gets RESULT_CANCELED if the screen closes
        // without another setResult.
        this.setResult(Activity.RESULT_CANCELED);

    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String error) {
    }

    @Override
    public void initView() {
        // Fills the code field and the label from the default country.
        setCountryView();

        if (isBind) {
            mTvHintTitle1.setText(R.string.bind_new_phone_number);
            mTvHintTitle2.setVisibility(View.VISIBLE);
        } else {
            mTvHintTitle1.setText(R.string.new_phone_number);
            mTvHintTitle2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows only the number field, but Next also needs a non-blank
                // calling code other than 86. Example: number 912345 with code 95 enables Next;
                // with code 86 or an empty code, Next stays disabled while the clear icon still
                // shows.
                if (StringUtils.isBlank(editable.toString())) {
                    mBtNext.setEnabled(false);
                    mIvClear.setVisibility(View.GONE);
                } else {
                    String areaCode = mAreaCode.getText().toString();
                    if (StringUtils.isNotBlank(areaCode) && !"86".equals(areaCode)) {
                        mBtNext.setEnabled(true);
                        mIvClear.setVisibility(View.VISIBLE);
                    } else {
                        mBtNext.setEnabled(false);
                        mIvClear.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 判断国家码输入是否正确
                if (mCountryBean != null) {
                    String callingCode = mCountryBean.getCallingCode();
                    String txt = editable.toString();
                    // setCountryView writes the current country's own code into this field, so
                    // this branch runs then and no new lookup starts.
                    if (txt.equals(callingCode)) {
                        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
                            mBtNext.setEnabled(true);
                            mIvClear.setVisibility(View.VISIBLE);
                        }
                        // A missing language falls back to zh_CN. ID uses the NameId value, and
                        // every other value, en_US included, uses the English name.
                        String language = CacheAppData.read(mContext, "language");
                        if (StringUtils.isBlank(language)) {
                            language = "zh_CN";
                        }
                        switch (language) {
                            case "zh_CN":
                                mTvCountry.setText(mCountryBean.getNameCn());
                                break;
                            case "ID":
                                mTvCountry.setText(mCountryBean.getNameId());
                                break;
                            case "en_US":
                            default:
                                mTvCountry.setText(mCountryBean.getName());
                                break;
                        }
                    } else {
                        NationalElection();
                    }
                }
            }
        });
        mAreaCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end 50 ms later. The check skips this if the view is
                    // gone or the activity is finishing.
                    mAreaCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAreaCode != null && mActivity != null && !mActivity.isFinishing())
                                mAreaCode.setSelection(mAreaCode.getText().length());
                        }
                    }, 50);
                }
            }
        });

        // 发送验证码结果回调
        presenter.setListener(new UpdatePhonePresenter.Listener() {

            @Override
            public void getSendPhoneVerifyCode(boolean isSucceed, int otpTypes) {
                super.getSendPhoneVerifyCode(isSucceed, otpTypes);
                showBtnNextLoading(false);
                if (!isSucceed) return;

                Intent intent = new Intent();
                intent.setClass(mContext, VcodeUpdataPhoneActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("phoneCode", phoneCode);
                // OTP type is 7 in bind mode and 6 otherwise, matching the value given to
                // getSendPhoneVerifyCode.
                intent.putExtra("otpTypes", isBind ? 7 : 6);
                intent.putExtra("CountryBean", mCountryBean);
                startActivityWithAnim(intent);
            }
        });
    }

    /*  ====================================方法 ==================================== */

    /**
     * 地区码检查
     */
    private void NationalElection() {

        // Reads and parses the country list on an io thread, then does the matching on the main
        // thread, where the views can be changed.
        Disposable disposable = Single.create((SingleOnSubscribe<List<CountryBean>>) emitter -> {

            // 读取json字符串
            AssetCopyer assetCopyer = new AssetCopyer(mContext);
            String countriesContent = assetCopyer.getStringFromAssets("country.json");
            List<CountryBean> countryBeans = (List<CountryBean>) JSONUtil.toBean(countriesContent, new TypeToken<List<CountryBean>>() {
            }.getType());

            emitter.onSuccess(countryBeans);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CountryBean>>() {
                    @Override
                    public void accept(List<CountryBean> countryBeans) throws Exception {
                        // The field is read again here, so the match uses its text at the time the
                        // list arrives, not when the lookup started.
                        if ("86".equals(mAreaCode.getText().toString())) {
                            mTvCountry.setText(mActivity.getString(R.string.empty_text));
                            mBtNext.setEnabled(false);
                        } else {
                            // Each entry checked before a match blanks the label and disables
                            // Next, so with no match they stay that way, while an empty list
                            // changes nothing. A match adopts that entry and refreshes the views
                            // through setCountryView.
                            for (CountryBean bean : countryBeans) {
                                if (bean.getCallingCode().equals(mAreaCode.getText().toString())) {

                                    mCountryBean = bean;
                                    setCountryView();
                                    break;
                                } else {
                                    mTvCountry.setText(mActivity.getString(R.string.empty_text));
                                    mBtNext.setEnabled(false);
                                }
                            }
                        }
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Writes the current country into the code field, with the cursor at the end, and its name
     * into the label by language. It can enable Next when the number is filled, but it never
     * disables it.
     */
    private void setCountryView() {
        if (StringUtils.isNotBlank(mEtPwd.getText().toString())) {
            mBtNext.setEnabled(true);
        }
        // This setText triggers the area-code watcher, which finds the code equal to
        // mCountryBean's and so only refreshes the label.
        mAreaCode.setText(mCountryBean.getCallingCode());
        mAreaCode.setSelection(mAreaCode.getText().length());
        String language = CacheAppData.read(mContext, "language");
        if (StringUtils.isBlank(language)) {
            language = "zh_CN";
        }
        switch (language) {
            case "zh_CN":
                mTvCountry.setText(mCountryBean.getNameCn());
                break;
            case "ID":
                mTvCountry.setText(mCountryBean.getNameId());
                break;
            case "en_US":
            default:
                mTvCountry.setText(mCountryBean.getName());
                break;
        }
    }

    /*  ====================================点击 ==================================== */

    @OnClick({R.id.cl_select_country, R.id.iv_clear, R.id.bt_next})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_select_country: // 国家码选择
                CountryPickerDialog pickerDialog = new CountryPickerDialog(this);
                pickerDialog.setCountryBean(mCountryBean);
                pickerDialog.setRemoveCn(true);
                pickerDialog.setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int postion, CountryBean countryBean, Dialog dialog) {
                        dialog.dismiss();
                        // A null pick only closes the dialog and keeps the current country.
                        if (countryBean != null) {
                            mCountryBean = countryBean;
                            setCountryView();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                pickerDialog.show();
                break;
            case R.id.iv_clear:         // 清除输入框
                mEtPwd.setText("");
                break;
            case R.id.bt_next:

                showBtnNextLoading(true);
                TimerButton.clear();
                // Both values are read now and kept in fields for the success callback.
                phone = mEtPwd.getText().toString();
                phoneCode = mAreaCode.getText().toString();

                // 如果输入86码--》提示不支持
                if ("86".equals(phoneCode)) {
                    ToastUtils.show(mActivity.getString(R.string.not_support_cn));
                    // The loading state is undone before returning, so the button can be used
                    // again.
                    showBtnNextLoading(false);
                    return;
                }

                // Example: 0912 matches and becomes 912, and 000 becomes empty and then 0 below.
                // 09 12 has a space, so it fails the pattern and only loses the space, giving 0912
                // with its leading zero kept.
                if (phone.matches("^0\\d*$")) {
                    phone = phone.replaceAll("^(0+)", "");
                } else {
                    phone = phone.replace(" ", "").trim();
                }
                // A number left empty by the steps above is sent as 0.
                if (StringUtils.isBlank(phone)) {
                    phone = "0";
                }


                // The presenter answers through the listener from initListener, which clears the
                // loading state whether or not the request succeeded.
                if (isBind) {
                    presenter.getSendPhoneVerifyCode(phone, phoneCode, 7);
                } else {
                    presenter.getSendPhoneVerifyCode(phone, phoneCode, 6);
                }
                break;
        }
    }

    /**
     * While a request is pending, the Next label is cleared so only the progress bar shows.
     * INVISIBLE keeps the bar's space when it is hidden.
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


    @Override
    protected void onPostResume() {
        super.onPostResume();
        mEtPwd.requestFocus();
        mEtPwd.setSelection(mEtPwd.getText().length());
    }
}
