package com.belvelor.framework.manager;

import java.lang.reflect.Method;

/** A receiver's method that takes a NetWorkState, called by NetWorkMonitorManager on every change. */
public class NetWorkStateReceiverMethod {
    final Object receiver;
    final Method method;

    public NetWorkStateReceiverMethod(Object receiver, Method method) {
        this.receiver = receiver;
        this.method = method;
    }

    public void invoke(NetWorkState state) {
        try {
            method.invoke(receiver, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
