package com.belvelor.framework.manager;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.belvelor.framework.utils.UIHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches connectivity and calls, on the main thread, every registered receiver's public method that takes a
 * single NetWorkState.
 */
public class NetWorkMonitorManager {
    private static final NetWorkMonitorManager instance = new NetWorkMonitorManager();
    private final Map<Object, List<NetWorkStateReceiverMethod>> receivers = new HashMap<>();
    private Application application;

    public static NetWorkMonitorManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyState();
            }

            @Override
            public void onLost(Network network) {
                notifyState();
            }
        });
    }

    public synchronized void register(Object receiver) {
        List<NetWorkStateReceiverMethod> methods = new ArrayList<>();
        for (Method m : receiver.getClass().getMethods()) {
            if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == NetWorkState.class) {
                methods.add(new NetWorkStateReceiverMethod(receiver, m));
            }
        }
        receivers.put(receiver, methods);
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    private void notifyState() {
        NetWorkState state = getNetWorkState(application);
        UIHandler.run(() -> {
            List<NetWorkStateReceiverMethod> all = new ArrayList<>();
            synchronized (this) {
                for (List<NetWorkStateReceiverMethod> l : receivers.values()) {
                    all.addAll(l);
                }
            }
            for (NetWorkStateReceiverMethod m : all) {
                m.invoke(state);
            }
        });
    }

    public static NetWorkState getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.GPRS;
    }
}
