/*
 * Verifies a code sent to a new email address, then binds that address if the cached user has no
 * email, or changes the existing one otherwise. initData reads the address from the "Email" intent
 * extra and picks the mode. initListener wires the timer button to request codes, the PhoneCode
 * input to submit at once in bind mode, and the confirm button to submit in change mode.
 * EmailRepository reports each result through its listener. On success, setEmailResult updates the
 * cached user, posts a UserInfoEvent on RxBus and finishes the email screens.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.repository.EmailRepository;
import rendatro.cn.presenter.UpdatePhonePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class VcodeUpdataEmailActivity extends BaseMvpActivity<UpdatePhonePresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.et_vcode)
    PhoneCode mEtVcode;
    @BindView(R.id.bt_timer)
    TimerButton mBtTimer;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;

    /**
     * rawEmail is the email currently cached for the user. newEmail is the address being verified;
     * it is null if the intent lacks the extra.
     */
    private String rawEmail, newEmail;
    private boolean isBind;
    private LoginMethodType loginMethodType;
    private EmailRepository emailRepository;


    @Override
    public UpdatePhonePresenter setPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    public void initData() {
        loginMethodType = new LoginMethodType();
        loginMethodType.setType(LoginMethodType.EMAIL);
        emailRepository = new EmailRepository();

        MUserInfo info = WeTalkCacheUtil.readUserInfo();
        rawEmail = MUserInfo.getUserEmail(info);
        // TextUtils.isEmpty counts both null and "" as no email, which selects bind mode; any
        // stored address selects change mode.
        isBind = TextUtils.isEmpty(rawEmail);
        newEmail = getIntent().getStringExtra("Email");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode_updata_email;
    }

    @Override
    public void initView() {
        mTvEmail.setText(newEmail);
        // Bind mode needs no confirm step, because the code is submitted as soon as it is
        // complete, so the button is hidden.
        if (isBind) {
            mBtConfirm.setVisibility(View.GONE);
        } else {
            mBtConfirm.setVisibility(View.VISIBLE);
        }
        // The countdown starts on open without any repository call; only later timer clicks
        // request a code.
        mBtTimer.startTimer();
    }

    @Override
    public void initListener() {
        mBtTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtTimer.startTimer();
                if (isBind) {
                    //绑定
                    emailRepository.getBindEmailCode(newEmail);
                } else {
                    emailRepository.getChangeEmailCode(newEmail);
                }
            }
        });

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBind) {
                    if (mEtVcode.isFull()) {
                        emailRepository.changeEmail(newEmail, mEtVcode.getPhoneCode());
                    }
                }
            }
        });

        mEtVcode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                // The button is enabled when the input reports a complete code and disabled again
                // by onInput, so change mode can only confirm a full code.
                mBtConfirm.setEnabled(true);
                if (isBind) {
                    if (mEtVcode.isFull()) {
                        emailRepository.bindEmail(newEmail, code);
                    }
                }
            }

            @Override
            public void onInput() {
                mBtConfirm.setEnabled(false);
            }
        });

        emailRepository.setListener(new EmailRepository.Listener() {
            @Override
            public void bindEmail(boolean isSuc, String msg) {
                super.bindEmail(isSuc, msg);
                setEmailResult(isSuc, msg);
            }

            @Override
            public void changeEmail(boolean isSuc, String msg) {
                super.changeEmail(isSuc, msg);
                setEmailResult(isSuc, msg);
            }
        });
    }

    private void setEmailResult(boolean isSuc, String msg) {
        // A failed result changes neither the cache nor the screens, and this method shows nothing
        // for it.
        if (!isSuc) return;

        MUserInfo info = WeTalkCacheUtil.readUserInfo();
        if (info != null) {
            // The msg string from the repository is stored as the new email value.
            info.setEmail(msg);

            //保存一下用户信息
            WeTalkCacheUtil.keepUserInfo(info);

        }
        //弹出个成功提示，发送一个改变的消息
        UserInfoEvent event = new UserInfoEvent(info);
        // The event is posted even when no cached info exists, in which case it carries null.
        RxBus.getInstance().post(event);

        //把Email Activity 关闭掉
        List<Activity> allActivity = AppUtils.getApplication().activitys;
        // This screen and the two earlier email screens are all finished, whichever order they
        // have in the application's list.
        for (Activity activity : allActivity) {
            if (activity instanceof VcodeUpdataEmailActivity
                    || activity instanceof EmailSettingActivity
                    || activity instanceof UpdataEmailActivity) {
                activity.finish();
            }
        }

        ToastUtils.showImageToastBar(getString(R.string.update_email_success));
    }

    @Override
    public void onLoadFail(String message) {
    }

    @Override
    public void onLoad(Object data) {
    }

}
