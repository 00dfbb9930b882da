/*
 * Holds small helpers: a six-digit random string, a check for a service by class name among
 * running services, an asynchronous fetch of the advertising id cached in a shared static field,
 * and three size-limit predicates.
 */
package rendatro.cn.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Single;

import java.util.ArrayList;

import rendatro.cn.network.RxSchedulerUtils;

public class AuxiliaryUtils {

    public static String googleGaId = "";

    /**
     * 生成六位随机数字
     *
     * @return
     */
    public static String getSixNumber() {
        // Math.random() * 9 + 1 lies in [1, 10), so the result is 100000 to 999999. For example,
        // 0.5 gives 5.5 * 100000 = 550000.
        return String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
    }


    /**
     * 获取当前系统服务是否正在运行
     *
     * @param mServiceName 服务类名
     * @return true：正在运行  false：停止运行
     */
    public static boolean isWorked(String mServiceName) {
        ActivityManager myManager = (ActivityManager) AppUtils.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(mServiceName)) {
                return true;
            }
        }
        return false;
    }

    public static void getGoogleGAID(CommonCallback1<String> callback){
        // On any failure the exception is printed and the previously cached id is emitted instead,
        // which is "" until a fetch succeeds. The callback may be null.
        Single.<String>create(emitter -> {
            try {
                AdvertisingIdClient.Info advertisingIdInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(AppUtils.getApplication());
                googleGaId = advertisingIdInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onSuccess(googleGaId);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(gaid -> {
            LogUtil.d("googleGaId :" + gaid);
            if (callback != null)
                callback.onSuccess(gaid);
        });
    }

    public static boolean FileLimit(long pos){
        // The L suffix keeps the product in long; in int it would overflow. The limit is
        // 2147483648, and only values strictly greater return true.
        return pos > 1024L *1024*1024*2;
    }

    public static boolean imageLimit(long pos){
        // Limit is 83886080; values strictly greater return true.
        return pos > 1024L *1024*80;
    }

    public static boolean videoLimit(long pos){
        // Limit is 524288000; values strictly greater return true.
        return pos > 1024L *1024*500;
    }
}
