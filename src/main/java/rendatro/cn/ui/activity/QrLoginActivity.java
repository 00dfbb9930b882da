/*
 * Shows a confirmation screen for a login request carried by a scanned code, with its status text
 * and buttons switched through onStatus. initData reads the code and OS extras and asks the
 * presenter to register the scan. A tap on login or relogin starts the login request with a
 * 20-second timeout. scanCodeSuccess, scanCodeFail, qrLoginSuccess and qrLoginFail move the screen
 * between states. Message 111 on the handler is the timeout: it is queued when login starts and
 * removed when a login result arrives or the activity is destroyed; if it is delivered first, the
 * screen switches to the overtime state.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.QrLoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

public class QrLoginActivity extends BaseMvpActivity<QrLoginPresenter> implements LoadCallBack {

    @BindView(R.id.tv_line1)
    TextView tv_line1;
    @BindView(R.id.tv_line2)
    TextView tv_line2;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_relogin)
    TextView tv_relogin;
    @BindView(R.id.tv_scanlogin)
    TextView tv_scanlogin;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private String code;
    private String os;

    /**
     * These four values are the states onStatus accepts; they are plain instance fields and are
     * compared by value.
     */
    private int PRE_LOGIN_STATUS = 0;
    private int LOGIN_LOADING_STATUS = 1;
    private int NET_ERROR_STATUS = 2;
    private int OVERTIME_STATUS = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_login;
    }

    @Override
    public QrLoginPresenter setPresenter() {
        return new QrLoginPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The OS extra picks the line-one label, and when it equals "promoter" it sets the flag
        // passed to both presenter calls.
        os = getIntent().getStringExtra("OS");
        code = getIntent().getStringExtra("SCAN_RESULT");
        presenter.scanCode(code,"promoter".equals(os));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so the handler does not update the views of a destroyed
        // activity.
        handler.removeMessages(111);
    }

    @Override
    public void onLoad(Object t) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @OnClick({R.id.iv_cancel, R.id.tv_login, R.id.tv_scanlogin, R.id.tv_relogin, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
            case R.id.tv_cancel:
                finishActivityWithAnim();
                break;
            case R.id.tv_login:
            case R.id.tv_relogin:
                // The timeout is queued before the request goes out, at 20 * 1000 = 20000 ms. If
                // neither login callback removes message 111 in that time, the handler shows the
                // overtime state.
                handler.sendEmptyMessageDelayed(111, 20 * 1000);
                onStatus(LOGIN_LOADING_STATUS);
                presenter.qrLogin(code,"promoter".equals(os));
                break;
            // Closes this screen and opens the scanner again so a new code can be read.
            case R.id.tv_scanlogin:
                finish();
                Intent intent1 = new Intent();
                intent1.setClass(mContext, QRCodeScanActivity.class);
                startActivityWithAnim(intent1);
                break;
        }
    }

    public void codeStatusSucess() {
    }
    public void codeStatusFail() {

    }
    public void scanCodeSuccess() {
        onStatus(PRE_LOGIN_STATUS);
    }

    public void scanCodeFail() {
        onStatus(NET_ERROR_STATUS);
    }

    public void qrLoginSuccess() {
        // Cancels the timeout first so it cannot later overwrite the result with the overtime
        // state.
        handler.removeMessages(111);
        finishActivityWithAnim();
    }

    public void qrLoginFail() {
        handler.removeMessages(111);
        onStatus(NET_ERROR_STATUS);
    }

    /**
     * The loading branch shows the progress bar in place of the login button; otherwise the
     * branches differ only in the second line's text. An unknown type leaves every view as it
     * is.
     */
    public void onStatus(int type) {
        if (type == PRE_LOGIN_STATUS) {
            tv_login.setVisibility(View.VISIBLE);
            tv_relogin.setVisibility(View.INVISIBLE);
            tv_scanlogin.setVisibility(View.INVISIBLE);
            pb_loading.setVisibility(View.INVISIBLE);
            // Line one names the requesting OS; for a missing or unrecognised os it is set to an
            // empty string.
            tv_line1.setText(getOsDisplayName());
            tv_line2.setText(R.string.login_ok);
        } else if (type == LOGIN_LOADING_STATUS) {
            tv_login.setVisibility(View.INVISIBLE);
            tv_relogin.setVisibility(View.INVISIBLE);
            tv_scanlogin.setVisibility(View.INVISIBLE);
            pb_loading.setVisibility(View.VISIBLE);
            tv_line1.setText(getOsDisplayName());
            tv_line2.setText(R.string.logining);
        } else if (type == NET_ERROR_STATUS) {
            tv_login.setVisibility(View.VISIBLE);
            tv_relogin.setVisibility(View.INVISIBLE);
            tv_scanlogin.setVisibility(View.INVISIBLE);
            pb_loading.setVisibility(View.INVISIBLE);
            tv_line1.setText(getOsDisplayName());
            tv_line2.setText(R.string.network_ex);
        } else if (type == OVERTIME_STATUS) {
            tv_login.setVisibility(View.VISIBLE);
            tv_relogin.setVisibility(View.INVISIBLE);
            tv_scanlogin.setVisibility(View.INVISIBLE);
            pb_loading.setVisibility(View.INVISIBLE);
            tv_line1.setText(getOsDisplayName());
            tv_line2.setText(R.string.login_timeout_reply);
        }
    }

    /**
     * Calls equals on the literals, so a null os is handled: for example null or "linux" falls
     * through to "".
     */
    private  String getOsDisplayName() {
        if ("mac".equals(os)) return "MacOS";
        if ("win".equals(os)) return "Windows";
        if ("promoter".equals(os)) return mActivity.getString(R.string.promoter);
        return "";
    }
    // Delivers the login timeout message
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // removeMessages clears every queued 111, so if a second login tap queued another
            // timeout, the overtime state still appears once.
            handler.removeMessages(111);
            onStatus(OVERTIME_STATUS);

        }
    };
}
