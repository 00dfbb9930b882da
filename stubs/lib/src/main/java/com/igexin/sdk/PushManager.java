// Stand-in for Getui's com.igexin.sdk.PushManager. The push cloud is outside the app: a client id is made locally, the on/off state is kept in preferences, and receiveMessage(...) hands a payload to the app's GTIntentService as a delivered push would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_push", KEY_CID = "cid", KEY_ON = "push_on";

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CID, null) == null) {
            prefs.edit().putString(KEY_CID, UUID.randomUUID().toString().replace("-", "")).putBoolean(KEY_ON, true).apply();
        }
        deliver(context, GTIntentService.ACTION_PID, Process.myPid());
        deliver(context, GTIntentService.ACTION_CLIENT_ID, getClientid(context));
        deliver(context, GTIntentService.ACTION_ONLINE, isPushTurnedOn(context));
    }

    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CID, null);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_ON, false);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_ON, true).apply();
        deliver(context, GTIntentService.ACTION_ONLINE, true);
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_ON, false).apply();
        deliver(context, GTIntentService.ACTION_ONLINE, false);
    }

    /** Returns 0 (accepted); the result also arrives as a GTCmdMessage with code "0". */
    public int setTag(Context context, Tag[] tags, String sn) {
        deliver(context, GTIntentService.ACTION_CMD, stamp(context, new GTCmdMessage(GTCmdMessage.SET_TAG_RESULT, sn, "0")));
        return 0;
    }

    /** A pass-through message arriving from the push cloud; dropped while push is turned off. */
    public boolean receiveMessage(Context context, String taskId, byte[] payload) {
        if (!isPushTurnedOn(context)) return false;
        return deliver(context, GTIntentService.ACTION_MESSAGE, stamp(context, new GTTransmitMessage(taskId, UUID.randomUUID().toString(), payload)));
    }

    private GTPushMessage stamp(Context context, GTPushMessage message) {
        message.setClientId(getClientid(context));
        message.setPkgName(context.getPackageName());
        return message;
    }

    /** Starts the app's GTIntentService subclass (found in its manifest) with the callback to run. */
    private boolean deliver(Context context, int action, Serializable value) {
        Class<?> service = intentService(context);
        if (service == null) return false;
        Intent intent = new Intent(context, service).putExtra(GTIntentService.EXTRA_ACTION, action).putExtra(GTIntentService.EXTRA_VALUE, value);
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static Class<?> intentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return null;
            for (ServiceInfo s : info.services) {
                try {
                    Class<?> c = Class.forName(s.name);
                    if (GTIntentService.class.isAssignableFrom(c)) return c;
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
