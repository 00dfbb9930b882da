/*
 * Creates and initializes the P2P engine once, guarded by a static flag, and finds the engine for
 * a session through EngineFactory by the session's provider.
 */
package com.belvelor.voip;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.engine.Engine;
import com.belvelor.voip.engine.factory.EngineFactory;

/**
 * 构建RTCEngine
 *
 */
final class BlackCubeRTCEngine {

    private static boolean createEngine;

    public static void init(BlackCubeConfigure configure) {
        if (!createEngine) {
            // 初始化P2P引擎
            EngineFactory.get(configure.getApplication(), SessionProvider.P2P)
                    .createEngine().initEngine();

            createEngine = true;
        } else {
            LogUtil.d(Constant.TAG, "RTCEngine has already been init.");
        }
    }

    public static Engine getEngine(CallSession session) {
        // The session must be non-null; BlackCubeCore checks this before each call.
        return EngineFactory.get(session.getSessionProvider()).getEngine();
    }

}
