package com.belvelor.framework.view.floatUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible activity that asks for the draw-over-other-apps permission and tells the waiting listeners the answer.
 */
public class FloatActivity extends Activity {
    private static final int REQUEST_OVERLAY = 756;
    private static final List<PermissionListener> sListeners = new ArrayList<>();

    public static synchronized void request(Context context, PermissionListener listener) {
        if (FloatPermissionUtil.hasPermission(context)) {
            listener.onSuccess();
            return;
        }
        sListeners.add(listener);
        if (sListeners.size() == 1) {
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (Exception e) {
            answer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            answer();
        }
    }

    private void answer() {
        boolean granted = FloatPermissionUtil.hasPermission(this);
        List<PermissionListener> listeners;
        synchronized (FloatActivity.class) {
            listeners = new ArrayList<>(sListeners);
            sListeners.clear();
        }
        for (PermissionListener listener : listeners) {
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        finish();
    }
}
