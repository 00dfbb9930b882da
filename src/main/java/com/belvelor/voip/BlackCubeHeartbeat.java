/*
 * Runs the call heartbeat on its own handler thread. init starts the thread and must come before
 * subscribe, which stops any current task and posts a new one. The task posts
 * SIGNAL_ENGINE_SEND_CALLHEARTBEAT with the current session and reposts itself every TIME
 * milliseconds while a session exists. A SIGNAL_ENGINE_DISCONNECTED notification, or a call to
 * disposable, unregisters the task and empties the handler queue.
 */
package com.belvelor.voip;

import android.os.Handler;
import android.os.HandlerThread;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.signal.Signal;

final class BlackCubeHeartbeat implements Runnable, Signal {

    /**
     * 10000 ms, so one heartbeat every 10 seconds.
     */
    final static int TIME = 10000;

    static Handler mHandler;    // 延时Handler

    static HandlerThread mHandlerThread; // 心跳协议线程

    static BlackCubeHeartbeat mInstance;

    public static void init() {

        mHandlerThread = new HandlerThread("BlackCubeHeartbeatService");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    static Runnable getBlackCubeHeartbeatTask() {
        // Each call creates a new task, registers it as an observer and replaces the static
        // reference; subscribe disposes of the previous task first.
        mInstance = new BlackCubeHeartbeat(); // 创建心跳任务
        // 添加〖连接〗通知
        BlackCubeSignalCenter.addObserver(mInstance, BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTED);
        // 添加〖Socket〗断开连接通知
        BlackCubeSignalCenter.addObserver(mInstance, BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED);
        return mInstance;
    }

    private BlackCubeHeartbeat() {
    }

    /**
     * 开始心跳服务
     */
    public synchronized static void subscribe() {
        // 先停止已有的心跳服务
        disposable();
        if (Constant.LOG_ENABLE) {
            LogUtil.d(Constant.TAG, "start heartbeat service");
        }

        // 开始心跳服务
        mHandler.post(getBlackCubeHeartbeatTask());
    }

    /**
     * 关闭心跳服务
     */
    public static void disposable() {
        if (mInstance == null) return;
        if (Constant.LOG_ENABLE) {
            LogUtil.d(Constant.TAG, "stop heartbeat service");
        }
        // 移除〖Engine连接Socket〗通知
        BlackCubeSignalCenter.removeObserver(mInstance, BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTED);
        // 移除〖Socket断开连接〗通知
        BlackCubeSignalCenter.removeObserver(mInstance, BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED);
        // 停止心跳任务
        mHandler.removeCallbacks(mInstance);
        // Clears every pending callback and message on this handler, not only the heartbeat task.
        mHandler.removeCallbacksAndMessages(null);
        mInstance = null;
    }

    @Override
    public void run() {
        CallSession session = BlackCubeCore.getInstance().getSession();
        // With no session the task stops rescheduling itself but stays registered as an observer.
        if (session != null) {
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CALLHEARTBEAT, session);
            mHandler.postDelayed(this, TIME);
        } else {
            LogUtil.d(Constant.TAG, "Invalid session, stop heartbeat service!");
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED) {
            disposable();
        }
    }
}
