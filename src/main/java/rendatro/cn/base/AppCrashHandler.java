/*
 * Process-wide crash handler created once, installed by init as the default uncaught exception
 * handler. On a crash it appends a report to an hourly log file: time, app and system versions,
 * device details and the stack trace. It then logs the exception, flushes the log, waits one
 * second and shuts the app down through the application's exit hook and a process kill. init must
 * be called once, typically from the application, before crashes are caught.
 */
package rendatro.cn.base;

import android.content.Context;
import android.os.Process;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.log.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

/**
 * @description:App崩溃异常处理类
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static AppCrashHandler mInstance = new AppCrashHandler();
    private Context mContext;

    /**
     * Hour-level pattern, so every crash within the same clock hour maps to the same file name.
     */
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");


    /**
     * 保证AppCrashHandler只有一个实例
     */
    private AppCrashHandler() {
    }

    public static AppCrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so no activity is held past its
        // lifetime.
        mContext = context.getApplicationContext();
        // 设置该类为线程的默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 在这里可以保存日志，调试问题
        saveExceptionToSDCard(throwable);
        // Logged after the file is written, so the on-disk report exists even if logging fails.
        LogUtil.e("AppCrashHandler:"+throwable.getMessage(),throwable);

        // 刷新日志
        LogUtil.flushLog();

        try {
            // Delays the exit by one second. An interrupt only prints its trace, and the exit
            // still follows.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //退出应用
        AppExit();
    }

    /**
     * Only IOException is caught and logged here; any other exception thrown while writing
     * propagates out of uncaughtException before the exit steps.
     */
    private void saveExceptionToSDCard(Throwable ex) {
        try {
            long ts = NetTimeUtil.currentTimeMillis();
            String crashFolderPath = FilePathUtil.getLogFolderPath();
            // One file per hour. FileWriter appends, so a second crash in the same hour
            // is added after the earlier report in that file.
            String fileName = fileNameFormat.format(ts) + "-crash.log";
            File file = new File(crashFolderPath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The true flag opens the file in append mode, so earlier reports in the same file are
            // kept.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            writer.println();
            // Writes the time both formatted and as the raw millisecond value from NetTimeUtil.
            writer.println("错误发生时间："+ dateFormat.format(ts)+String.format("(%s)", ts));
            writer.println();
            // App版本号
            writer.println("App版本号："+ AppUtils.getAppVersionCode());
            writer.println();
            // Android版本号
            writer.println("Android系统版本号："+ AppUtils.getVersion());
            // 手机制造商
            writer.println("Android手机制造商："+ AppUtils.getPhoneManufacturer());
            // 手机品牌
            writer.println("Android手机品牌："+ AppUtils.getPhoneBrand());
            // 手机型号
            writer.println("Android手机型号："+ AppUtils.getPhoneModel());
            // 手机CPU信息
            writer.println("Android手机CPU："+ AppUtils.getPhoneCPU());
            writer.println();
            // Writes the full stack trace, including causes, straight into the report.
            ex.printStackTrace(writer);
            writer.println();
            writer.close();
        } catch (IOException e) {
            LogUtil.e(AppCrashHandler.class.toString(), e);
        }
    }

    /**
     * 应用关闭方法 然后杀死进程
     */
    public void AppExit() {
        // 通知Application进行一些数据保存操作
        AppUtils.getApplication().exit();
        // 杀死当前进程
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

}
