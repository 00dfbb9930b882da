/*
 * Starts the VoIP SDK once and exposes its call service. The first valid init builds the
 * singleton, whose constructor brings up the global context, signalling socket, RTC engine,
 * heartbeat thread, core module and service, in that order. Later init calls do not rebuild
 * anything; they post the new token and user ID through the signal center. Every init that passes
 * the guards then posts a re-invite when no call is active, and getCallService can be used only
 * after such an init.
 */
package com.belvelor.voip;

import android.content.Context;
import android.text.TextUtils;

import com.belvelor.voip.api.CallService;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.utils.ContextUtils;
import com.belvelor.voip.utils.VoIPUtils;

/**
 * BlackCube VoIP入口函数
 *
 */
public final class BlackCubeCallKit {

    private static volatile BlackCubeCallKit mInstance;

    private CallService service;

    private BlackCubeCallKit(BlackCubeConfigure configure) {
        // 初始化使用到的全局上下文
        ContextUtils.initialize(configure.getApplication());
        // 创建信令
        BlackCubeSocket.init(configure);
        // 创建RTCEngine
        BlackCubeRTCEngine.init(configure);
        // 初始化心跳协议
        BlackCubeHeartbeat.init();
        // 创建核心模块
        BlackCubeCore.init();
        // 创建对外接口
        this.service = BlackCubeVoIPService.init(configure);
    }

    /**
     * 初始化
     *
     * @param application 上下文，不可以为空
     * @param token       token，不可以为空
     * @param userId      userId，不可以为空
     */
    public static void init(Context application, String token, String userId) {

        // Each guard returns before any setup when its helper reports true, so a null context or
        // an empty token or user ID leaves the SDK untouched.
        if (VoIPUtils.checkNotNull(application, "上下文不可以为空！")) {
            return;
        }
        if (VoIPUtils.checkArgument(TextUtils.isEmpty(token), "token不可以为空！")) {
            return;
        }
        if (VoIPUtils.checkArgument(TextUtils.isEmpty(userId), "userId不可以为空！")) {
            return;
        }

        // Double-checked locking on the volatile field lets only one thread run the constructor.
        if (mInstance == null) {
            synchronized (BlackCubeCallKit.class) {
                if (mInstance == null) {
                    mInstance = new BlackCubeCallKit(BlackCubeConfigure.build(application, token, userId));
                }
            }
        } else {
            // 通过信令中心实时更新token和userId
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_UPDATE_SDK_CONFIGURE, BlackCubeConfigure.build(application, token, userId));
        }

        // 如果没有通话中，发重新【注册/登录】连接
        if (!getCallService().isCalling()) {
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_REINVITE);
        }

    }

    /**
     * Throws instead of returning null when no init has got past the guards, including when init
     * returned early from one of them.
     */
    public static CallService getCallService() {
        if (mInstance == null) {
            throw new IllegalArgumentException("请先使用BlackCubeCallKit.init()函数进行初始化操作");
        }
        return mInstance.service;
    }

    /**
     * 判断SDK是否已经初始化了
     *
     * @return true/false
     */
    public static boolean isInit() {
        return mInstance != null;
    }

    /**
     * 设置log日志打印开关
     *
     * @param enable 默认false
     */
    public static void setLogEnable(boolean enable) {
        Constant.LOG_ENABLE = enable;
    }

}
