/*
 * Hidden developer screen, opened when startActivity is called ten times within two seconds. It
 * shows the app version name, version code and current server base URL. Its buttons upload logs
 * with a live percentage in a progress HUD, switch the server environment picked in a radio group,
 * or wipe the app's data. Switching runs a fixed teardown sequence in changeEnv and then restarts
 * at the splash screen. Radio positions and ServerEnum values are converted through
 * getServerOfRadio and getRadioOfServer.
 */
package rendatro.cn.ui.activity.innertest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.amplifyframework.storage.StorageException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;

import java.util.Arrays;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.ServerEnum;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LogUploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.model.updatedb.DaoDbHelper;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class InnerTestActivity extends BaseMvpActivity {

    @BindView(R.id.version_name_tv)
    TextView versionNameTv;
    @BindView(R.id.version_code_tv)
    TextView versionCodeTv;
    @BindView(R.id.server_env_tv)
    TextView serverEnvTv;
    @BindView(R.id.server_host_tv)
    TextView serverHostTv;
    @BindView(R.id.report_log_tv)
    TextView reportLogTv;
    @BindView(R.id.change_env_tv)
    TextView changeEnvTv;
    @BindView(R.id.clear_app_tv)
    TextView clearAppTv;
    @BindView(R.id.env_check_rg)
    RadioGroup envCheckRg;
    @BindView(R.id.env_ll)
    LinearLayout env_ll;
    KProgressHUD progressHUD;
    /**
     * Number of taps kept in the sliding window; all of them must fall within two seconds.
     */
    private static final int THRESHOLD_TIMES = 10;
    /**
     * Static, so the tap history is shared by every caller in the process and persists between
     * calls. It starts as all zeros, so right after startup the oldest slot is 0 and the uptime
     * difference is normally far above 2000.
     */
    private static final long[] hints = new long[THRESHOLD_TIMES];

    /**
     * Call this on every tap; the screen opens only when this call and the nine before it span at
     * most 2000 ms of uptime. Example: taps at 5000, 5200 … 6800 give 6800 − 5000 = 1800, so the
     * tenth tap opens it. Taps every 250 ms from 5000 to 7250 give 2250, so nothing opens.
     */
    public static void startActivity(Context context) {
        /**
         * 快速点击达到10次的时候，调用内部方法跳转到开发者页面
         */
        System.arraycopy(hints, 1, hints, 0, hints.length - 1);// 数组元素左移，最末端填充新的时间
        hints[hints.length - 1] = SystemClock.uptimeMillis();// 填充的为当前开机到现在的时间，不包括系统休眠的时间
        if (hints[hints.length - 1] - hints[0] <= 2000) {// 10次点击在2秒之内
            // 启动开发者页面
            innerStart(context);
            // Zeroing the window means the next launch needs ten fresh taps rather than one more.
            Arrays.fill(hints, 0L);// 清空数组
        }
    }

    private static void innerStart(Context context) {
        context.startActivity(new Intent(context, InnerTestActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inner_test;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        versionNameTv.setText(String.format("版本名：%s", AppUtils.getAppVersion()));
        versionCodeTv.setText(String.format("版本号：%s", AppUtils.getAppVersionCode()));

        serverEnvTv.setText(String.format("当前环境：%s", AppManager.getServerConfig()));
        serverHostTv.setText(String.format("域名：%s", AppManager.getBaseUrl()));

        // Pre-checks the radio button that matches the current environment.
        setRadioItem(AppManager.getServerConfig());

        // Both the environment label and the selector row are hidden, so only the version and host
        // lines stay visible.
        serverEnvTv.setVisibility(View.GONE);
        env_ll.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // onResult reports progress. A value of 100 means done: it dismisses the HUD and shows the
        // completion dialog. Any other value becomes the HUD label; for example, 42 shows
        // "上报进度：42%".
        reportLogTv.setOnClickListener(v -> {
            progressHUD = ProgressHUD.show(mActivity, "上报中...");
            LogUploadManager.uploadLog(new MyResultListener<Integer>() {
                @Override
                public void onResult(Integer result) {
                    if (result == 100) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        UIHandler.run(InnerTestActivity.this::showDialog);
                    } else {
                        UIHandler.run(() -> {
                            if (progressHUD != null) {
                                progressHUD.setLabel("上报进度：" + result + "%");
                            }
                        });
                    }
                }

                @Override
                public void onError(StorageException error) {
                    progressHUD.dismiss();
                    ToastUtils.show("上报日志失败：" + error.getMessage());
                }
            });
        });
        // Applies the first checked radio button, whose index is mapped through getServerOfRadio.
        // If none is checked, nothing happens.
        changeEnvTv.setOnClickListener(v -> {
            int childCount = envCheckRg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton childAt = (RadioButton) envCheckRg.getChildAt(i);
                if (childAt.isChecked()) {
                    ServerEnum server = getServerOfRadio(i);
                    changeEnv(server);
                    break;
                }
            }
        });
        clearAppTv.setOnClickListener(v -> {
            clearAppData();
        });
    }

    /**
     * Order matters. The database is deleted and the user logged out before the new environment is
     * stored. The cache is cleared before the new server name is saved, so the name is kept. The
     * API manager is cleared after initDebugServer. The application context is captured so it is
     * still usable for the splash restart after exit.
     */
    private void changeEnv(ServerEnum server) {
        final Context context = AppUtils.getApplication();
        if (AppManager.getServerConfig() != server) {
            context.deleteDatabase(DaoDbHelper.getInstance(context).getDatabaseName());
            WeTalkCacheUtil.loginOut(LoginOutReason.SelfQuit);
            CacheAppData.getInstance().clear();
            CacheAppData.setServerEnum(server.name());
            AppManager.initDebugServer();
            ApiManager.getInstance().clear("");

            UIHandler.run(() -> {
                AppUtils.getApplication().exit();
                AppRouterUtil.toSplashActivity(context);
            }, 1000);
        } else {
            ToastUtils.show("切换环境与当前环境一致");
        }
    }

    /**
     * Needs the group to hold at least four children, all RadioButtons, because index 3 can be
     * returned and the child is cast.
     */
    private void setRadioItem(ServerEnum serverConfig) {
        RadioButton childAt = (RadioButton) envCheckRg.getChildAt(getRadioOfServer(serverConfig));
        childAt.setChecked(true);
    }

    /**
     * Inverse of getRadioOfServer: 0 is OFFICIAL, 1 is Uat, 2 is BETA, and any other index,
     * including 3, is DEVELOP.
     */
    private ServerEnum getServerOfRadio(int position) {
        switch (position) {
            case 0:
                return ServerEnum.OFFICIAL;
            case 1:
                return ServerEnum.Uat;
            case 2:
                return ServerEnum.BETA;
            default:
                return ServerEnum.DEVELOP;
        }
    }

    /**
     * BETA, Uat and OFFICIAL have their own slots; any other value lands on slot 3.
     */
    private int getRadioOfServer(ServerEnum serverConfig) {
        switch (serverConfig) {
            case BETA:
                return 2;
            case Uat:
                return 1;
            case OFFICIAL:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * On KITKAT and newer the system call wipes the data, and its boolean result is ignored. Older
     * versions run "pm clear" on this package in a separate process. Any exception is only
     * printed, so a failure shows no message on screen.
     */
    private void clearAppData() {
        try {
            // clearing app data
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                String packageName = getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressing OK dismisses the alert and then closes this screen with its exit animation.
     */
    final void showDialog() {
        IOSDialogUtil.showAlert(mActivity,
                "日志上传完成",
                "日志链接已经为你复制到粘贴板，你可以发送给客服。",
                null,
                null,
                AppUtils.getApplication().getResources().getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    finishActivityWithAnim();
                }, false);
    }
}
