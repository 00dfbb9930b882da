/*
 * Holds one process-wide VoIPSocket, built on the first request. Inside the host application it
 * tries IMStompSocket; otherwise, or if that fails, it builds a standalone VoIPStompSocket from
 * the URL, token and user id in the parameter map.
 */
package com.belvelor.voip.socket;

import android.app.Application;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.Constant;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.utils.VoIPUtils;

import java.util.Map;

public class VoIPStompSocketFactory {

    /**
     * volatile makes the double-checked locking in getSocket publish a fully built socket to other
     * threads.
     */
    private static volatile VoIPSocket mVoIPSocket;


    /**
     * Only the first successful call reads the map; later calls return the cached socket whatever
     * map they pass. If creation returns null, the field stays null and the next call tries again.
     */
    public static VoIPSocket getSocket(Map pSocketParamMap) {
        if (mVoIPSocket == null) {
            synchronized (VoIPStompSocketFactory.class) {
                if (mVoIPSocket == null) {
                    mVoIPSocket = createVoIPSocket(pSocketParamMap);
                }
            }
        }
        return mVoIPSocket;
    }

    /**
     * Returns the cached socket without creating one, so it is null until getSocket has succeeded.
     */
    public static VoIPSocket getmVoIPSocket() {
        return mVoIPSocket;
    }

    private static VoIPSocket createVoIPSocket(Map pSocketParamMap) {
        Application tApplication = (Application) pSocketParamMap.get("PARAM_APPLICATION");
        if (VoIPUtils.checkNotNull(tApplication, "Application cannot be null")) {
            return null;
        }
        if (Constant.LOG_ENABLE) {
            LogUtil.d("BCVoIP", "application id(" + tApplication.getPackageName() + ")");
        }
        VoIPSocket<Packet> tVoIPSocket = null;
        // IMStompSocket is tried only when the package name equals the prefix of the manager class
        // it reads; a constructor exception is logged and leaves tVoIPSocket null for the
        // fallback.
        if (tApplication.getPackageName().equals("rendatro.cn")) {
            try {
                tVoIPSocket = new IMStompSocket();
            } catch (Exception e) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "get imsocket failed!");
                    LogUtil.d("BCVoIP", e.getMessage());
                }
            }
        }
        if (tVoIPSocket == null) {
            // The fallback needs all three entries present; a missing entry makes toString throw.
            String tSocketUrl = pSocketParamMap.get("PARAM_SOCKET_URL").toString();
            String tToken = pSocketParamMap.get("PARAM_TOKEN").toString();
            String tUserId = pSocketParamMap.get("PARAM_USER_ID").toString();
            tVoIPSocket = new VoIPStompSocket(tSocketUrl, tToken, tUserId);
        }
        return tVoIPSocket;
    }


}
