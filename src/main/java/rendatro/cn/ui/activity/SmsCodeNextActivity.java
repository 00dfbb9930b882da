/*
 * Verifies an SMS code for a phone number passed in by the caller and returns an evidence string.
 * The phone number and mPhoneCode arrive as intent extras. The timer button asks LoginPresenter to
 * resend a code. When the PhoneCode widget reports onSucess, the typed code is sent for checking.
 * Presenter results arrive in onLoad, which returns the CheckCodeBean's evidence with RESULT_OK
 * and finishes. A global layout listener slides the input area up while the soft keyboard takes
 * space and back down when it leaves.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class SmsCodeNextActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

    @BindView(R.id.et_vcode)
    PhoneCode mEtVcode;
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.bt_timer)
    TimerButton mBtTimer;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.input_container)
    LinearLayout input_container;

    /**
     * Starts empty, but initData overwrites it with the "phone" extra, which is null when that
     * extra is absent.
     */
    private String mPhone = "";
    private String mPhoneCode;
    CheckCodeBean checkCodeBean;

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
        mPhoneCode = intent.getStringExtra("phoneCode");
        checkCodeBean = new CheckCodeBean();
    }

    @Override
    public void initView() {
        // The prompt is vcode_send, then the code, a space and the number; string concatenation
        // renders a null extra as the text "null".
        mTvPhone.setText(mActivity.getResources().getString(R.string.vcode_send) + mPhoneCode + " " + mPhone);
        mEtVcode.showSoftInput();
        mTopBar.getTv_title().setText("");
        tv_password_login.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Resending restarts the countdown at once, without waiting for the request result;
        // TimerButton.sent is static, so the flag is shared by every TimerButton.
        mBtTimer.setOnClickListener(v -> {
            presenter.getSendPhoneVerifyCode(mPhone, mPhoneCode, 2);
            mBtTimer.startTimer();
            TimerButton.sent = true;
        });
        mEtVcode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String content) {
                // The bar stays visible until onLoad or onLoadFail hides it.
                showBtnNextLoading(true);
                presenter.checkPhoneVerifyCode(mPhone, mPhoneCode, content, 2);
            }

            @Override
            public void onInput() {
            }
        });
        initKeyBoardListener();
    }

    /**
     * Treats the keyboard as shown when the visible window frame is under 70% of the decor view
     * height. For example, 1200 of 2000 px gives 0.6 and the container slides up, while 1900 of
     * 2000 gives 0.95 and it slides back to 0. The array and Rect are allocated once and reused on
     * every layout pass.
     */
    private void initKeyBoardListener() {
        final int[] location = new int[2];
        final View rootView = getWindow().getDecorView();
        final Rect rect = new Rect();
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                //计算出可见屏幕的高度
                int displayHight = rect.bottom - rect.top;
                //获得屏幕整体的高度
                int hight = rootView.getHeight();
                boolean visible = ((double) displayHight / hight) < 0.7;

                // Cancelling first stops a running slide, so the new target replaces it instead of
                // competing with it.
                input_container.animate().cancel();

                if (visible) {
                    mBtTimer.getLocationInWindow(location);
                    // The shift is the timer button height plus dip2px(20), with dip2px(40) more
                    // when the current language is "my". If a 100 px button gets 40 px from
                    // dip2px(20), the container moves up 140 px.
                    int offset = mBtTimer.getHeight() + AppUtils.dip2px(20);
                    if (("my").equals(AppLanguageUtils.getCurrentLanguage())) {
                        offset += AppUtils.dip2px(40);
                    }

                    AppUtils.dip2px(40);
                    input_container.animate().translationY(-offset).setDuration(300).start();
                } else {
                    input_container.animate().translationY(0).setDuration(300).start();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vcode_login;
    }

    @Override
    public void loadData() {
        // Starts the countdown on entry without sending a request; only the timer click calls
        // getSendPhoneVerifyCode.
        mBtTimer.startTimer();
    }

    @Override
    public void onLoad(Object result) {
        showBtnNextLoading(false);
        if (!(result instanceof Boolean)) {
            //清除计时
            TimerButton.clear();

            String evidence = ((CheckCodeBean) result).getEvidence();
            Intent intent = new Intent();
            intent.putExtra("evidence", evidence);
            // The caller reads the evidence from the "evidence" extra of a RESULT_OK result.
            SmsCodeNextActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLoadFail(String err) {
        showBtnNextLoading(false);
    }


    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not shift
     * neighbouring views.
     */
    public void showBtnNextLoading(boolean needShow) {
        pbLoading.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
    }
}
