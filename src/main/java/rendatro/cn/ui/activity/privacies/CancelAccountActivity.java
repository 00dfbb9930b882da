/*
 * Lets the user delete their account after an SMS check. A click on the cancel button opens
 * SmsCodeActivity, and when it returns data with an "evidence" extra, a confirmation dialog
 * appears. Confirming sends that code through UserApiFactory.cancelAccount on the schedulers from
 * RxSchedulerUtils, with a progress HUD shown while the request runs. Success dismisses the HUD,
 * shows a toast and logs out through WeTalkCacheUtil with the SelfQuit reason. Failure shows the
 * server message instead.
 */
package rendatro.cn.ui.activity.privacies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * @description 注销账号
 */
public class CancelAccountActivity extends BaseMvpActivity {
    @BindView(R.id.bt_cancel_account)
    Button bt_cancel_account;

    /**
     * The open confirmation dialog, or null. Both buttons set it back to null so a later SMS round
     * can open a new one. The null check in onViewClicked keeps a second dialog from stacking on
     * one that is still open.
     */
    private Dialog mDialog;
    /**
     * Created on the first call of toCancelAccount and shown again on later calls instead of being
     * rebuilt. Both response paths dismiss it.
     */
    private KProgressHUD mProgressHUD;

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; toCancelAccount makes the network call directly.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.bt_cancel_account})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_cancel_account) {
            Intent intent = new Intent();
            intent.setClass(this,SmsCodeActivity.class);
            // 1001 is passed to OnActivityForResultUtils as the request code. The SMS screen's
            // answer comes back through this callback, not through onActivityResult.
            OnActivityForResultUtils.startActivityForResult(CancelAccountActivity.this, 1001, intent, new SimpleOnActivityForResultCallback() {
                @Override
                public void success(Integer requestCode, Intent data) {
                    if (requestCode == Activity.RESULT_OK) {
                        if (null != data) {
                            // The code from the SMS screen. The confirm lambda captures it, so the
                            // code is only sent if the user presses OK.
                            String result = data.getStringExtra("evidence");//返回的验证码值

                            //注销确定提示
                            if (mDialog == null) {
                                mDialog = IOSDialogUtil.showAlert(mContext, null, "确定注销账号吗？",
                                        getResources().getString(R.string.cancel),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            // Clearing the field lets the next successful SMS
                                            // round show the dialog again.
                                            mDialog = null;
                                        },
                                        getResources().getString(R.string.ok),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            mDialog = null;
                                            // The dialog is dismissed and the field cleared before
                                            // the request starts, so the HUD is not shown behind
                                            // an open dialog.
                                            toCancelAccount(result);
                                        }, false);
                            }
                        }
                    }
                }
            });
        }
    }

    //请求注销操作
    private void toCancelAccount(String result) {
        if (mProgressHUD != null) {
            mProgressHUD.show();
        } else {
            mProgressHUD = ProgressHUD.show(mActivity);
        }

        // The response body is typed as a raw Map but is never read; only the split between
        // onSuccess and onFail matters.
        UserApiFactory.getInstance().cancelAccount(result)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mProgressHUD.dismiss();
                        ToastUtils.show("注销成功");
                        // The HUD is dismissed and the toast shown before the logout, which uses
                        // LoginOutReason.SelfQuit.
                        WeTalkCacheUtil.loginOut(LoginOutReason.SelfQuit);
                    }

                    @Override
                    protected void onFail(String responseMessage) {
                        mProgressHUD.dismiss();
                        // The base class handling runs first, then the server message is shown as
                        // a toast.
                        super.onFail(responseMessage);
                        ToastUtils.show(responseMessage);
                    }
                });
    }
}
