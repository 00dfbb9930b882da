/*
 * Verifies an SMS code for a phone number passed in through the intent, then binds or changes the
 * user's phone through UpdatePhonePresenter. initData reads the number, country code, country and
 * OTP type; type 7 selects bind mode. In bind mode the complete code is submitted automatically;
 * otherwise the confirm button submits it. The presenter listener handles each result: it calls
 * TimerButton.clear(), and on success setPhoneResult writes the number into the cached user info
 * and CacheAppData, posts a UserInfoEvent, finishes the phone screens and shows a toast. A "no SMS
 * received" link opens a mail composer.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.RegisterPushyEvent;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.UpdatePhonePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

/**
 * 更换手机号提交界面
 */

public class VcodeUpdataPhoneActivity extends BaseMvpActivity<UpdatePhonePresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.et_vcode)
    PhoneCode mEtVcode;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.bt_timer)
    TimerButton mBtTimer;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;
    @BindView(R.id.tv_phone_head)
    TextView tv_phone_head;

    private String mPhone = "";
    private String mPhoneCode;
    private CountryBean mCountryBean;
    private boolean isBind;
    private int mOtpTypes;
    CheckCodeBean checkCodeBean;


    @Override
    public UpdatePhonePresenter setPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
        mPhoneCode = intent.getStringExtra("phoneCode");
        // otpTypes defaults to 6 when absent. Only 7 means bind, so any other value follows the
        // change flow, and the same value is passed back when a code is resent.
        mOtpTypes = intent.getIntExtra("otpTypes", 6);
        // Both submit paths read getNameCn and getIsoTwo from this object; a missing extra leaves
        // it null.
        mCountryBean = (CountryBean) intent.getSerializableExtra("CountryBean");
        checkCodeBean = new CheckCodeBean();
        isBind = mOtpTypes == 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode_update_phone;
    }

    @Override
    public void initView() {
        String phone_head = tv_phone_head.getText().toString();
        // Drops the last character of the label's layout text, so a five-character label becomes
        // four. The label must be non-empty, or substring throws.
        String headWithoutLastChar = phone_head.substring(0, phone_head.length() - 1);
        tv_phone_head.setText(headWithoutLastChar);

        // Shows the number in international form: phoneCode "44" and phone "7000" give "+447000".
        mTvPhone.setText("+" + mPhoneCode + mPhone);

    }

    @Override
    public void loadData() {
        // The countdown starts when data loads; no code request is made here.
        mBtTimer.startTimer();
    }

    @Override
    public void initListener() {
        mBtTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new code is requested before the countdown restarts, with the same OTP type,
                // so a resend stays in the current mode.
                presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, mOtpTypes);
                mBtTimer.startTimer();
            }
        });

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs in change mode only; in bind mode the button does nothing and the
                // input listener sends the code instead.
                if (!isBind) {
                    if (mEtVcode.isFull()) {
                        presenter.changePhone(mCountryBean.getNameCn(), mCountryBean.getIsoTwo(), mPhone, mPhoneCode, mEtVcode.getPhoneCode());
                    }
                }
            }
        });

        mEtVcode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                mBtConfirm.setEnabled(true);
                if (isBind) {
                    if (mEtVcode.isFull()) {
                        presenter.bindPhone(mCountryBean.getNameCn(), mCountryBean.getIsoTwo(), mPhone, mPhoneCode, code);
                    }
                }
            }

            @Override
            public void onInput() {
                mBtConfirm.setEnabled(false);
            }
        });

        presenter.setListener(new UpdatePhonePresenter.Listener() {
            @Override
            public void getSendPhoneVerifyCode(boolean isSuc, int otpType) {
                super.getSendPhoneVerifyCode(isSuc, otpType);
            }

            @Override
            public void changePhone(boolean isSuc) {
                super.changePhone(isSuc);
                // Runs for every change result, before setPhoneResult checks whether it succeeded.
                TimerButton.clear();
                setPhoneResult(isSuc);

            }

            @Override
            public void bindPhone(boolean isSuc) {
                super.bindPhone(isSuc);
                TimerButton.clear();

                // Posted for every bind result, successful or not, before setPhoneResult checks
                // isSuc.
                RegisterPushyEvent pushyEvent = new RegisterPushyEvent();
                RxBus.getInstance().post(pushyEvent);

                setPhoneResult(isSuc);
            }
        });

    }

    private void setPhoneResult(boolean isSuc) {
        if (!isSuc) return;

        MUserInfo info = WeTalkCacheUtil.readUserInfo();
        if (info != null) {
            // The contact number joins code and national number, so "44" and "7000" become
            // "447000". The phone field holds only the MD5 of the national number.
            info.setContactNumber(mPhoneCode + mPhone);
            info.setPhoneCode(mPhoneCode);

            String md5Phone = Md5Utils.md5(mPhone).trim();
            info.setPhone(md5Phone);

            //保存一下用户信息
            WeTalkCacheUtil.keepUserInfo(info);

            // The same hash and country code are kept under LoginPhone and LoginPhoneCode, but
            // only when cached user info exists.
            CacheAppData.keep(null, "LoginPhone", md5Phone);
            CacheAppData.keep(null, "LoginPhoneCode", mPhoneCode);
        }

        //弹出个成功提示，发送一个改变的消息
        UserInfoEvent event = new UserInfoEvent(info);
        RxBus.getInstance().post(event);

        //把Phone Activity 关闭掉
        List<Activity> allActivity = AppUtils.getApplication().activitys;
        for (Activity activity : allActivity) {
            if (activity instanceof VcodeUpdataPhoneActivity
                    || activity instanceof PhoneSettingActivity
                    || activity instanceof UpdataPhoneActivity) {

                // Sets RESULT_OK on the phone entry screen before it finishes, so the activity
                // that started it receives a success result.
                if (activity instanceof UpdataPhoneActivity) {
                    activity.setResult(RESULT_OK);
                }
                activity.finish();
            }
        }

        ToastUtils.showImageToastBar(getString(R.string.update_phone_success));

    }

    @OnClick({R.id.no_sms_received, R.id.bt_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_sms_received:
                // Opens a mail composer to a fixed address. If starting it throws, a no_mailbox
                // toast is shown instead.
                try {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:sms@mail.example"));
                    data.putExtra(Intent.EXTRA_EMAIL, "sms@mail.example");
                    startActivityWithAnim(data);
                } catch (Exception e) {
                    ToastUtils.show(getString(R.string.no_mailbox));
                }
                break;

        }
    }

    @Override
    public void onLoadFail(String message) {
    }

    @Override
    public void onLoad(Object data) {
    }

}
