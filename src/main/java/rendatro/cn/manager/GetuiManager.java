/*
 * Initializes the push SDK and tracks when that last happened, so callers can check isNeedInit
 * before calling initPush. The init time is stored in CacheUserData, but the isInit flag lives
 * only in memory, so a new process always needs init again. Two helpers look up and call a
 * setPrivacyPolicyStrategy method on the SDK's PushManager through reflection.
 */
package rendatro.cn.manager;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheUserData;
import com.belvelor.framework.utils.log.LogUtil;

import java.lang.reflect.Method;

public class GetuiManager {

    private static final long spaceTime = 1000 * 24 * 60 * 60; //24h

    private static boolean isInit = false;

    public static boolean isNeedInit() {
        long time = CacheUserData.getInstance().getPushInitTime();
        // Returns true when more than 24h have passed since the stored time, or when this process
        // has not initialized yet; a stored time 25h old gives true.
        return System.currentTimeMillis() - time > spaceTime || !isInit;
    }

    public static void initPush(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The meta-data value is only logged here.
        String appid = AppUtils.getMetaDataValue(applicationContext, "PUSH_APPID");
        LogUtil.i("pushId:" + appid);
        PushManager instance = PushManager.getInstance();
        instance.initialize(applicationContext);
        if (!instance.isPushTurnedOn(AppUtils.getApplication())) {
            instance.turnOnPush(AppUtils.getApplication());
        }
        CacheUserData.getInstance().keepPushInitTime(System.currentTimeMillis());
        isInit = true;
    }

    /**
     * Returns true when PushManager has setPrivacyPolicyStrategy(Context, boolean), and false when
     * the reflective lookup throws.
     */
    public static boolean isGooglePush() {
        boolean isGoogle = true;
        try {
            PushManager instance = PushManager.getInstance();
            Method setPrivacyPolicyStrategy = instance.getClass().getMethod("setPrivacyPolicyStrategy", Context.class, boolean.class);
        } catch (Exception e) {
            isGoogle = false;
            e.printStackTrace();
        }
        return isGoogle;
    }

    public static void switchGooglePush(Context applicationContext, boolean enabledLocation) {
        PushManager instance = PushManager.getInstance();
        try {
            Method setPrivacyPolicyStrategy = instance.getClass().getMethod("setPrivacyPolicyStrategy", Context.class, boolean.class);
            // Any reflection failure is printed and ignored, so the setting stays as it was
            // without the caller being told.
            setPrivacyPolicyStrategy.invoke(instance, applicationContext, enabledLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
