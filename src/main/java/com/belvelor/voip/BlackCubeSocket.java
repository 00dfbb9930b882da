/*
 * Builds the signalling connection once from the SDK configuration. The constructor puts the
 * context, token, user ID and socket URL into a feature map, gets a socket from the STOMP socket
 * factory, creates the protocol client, and then creates and connects the socket. getInstance
 * returns the result afterwards, and getVoIPProtoClient returns its client.
 */
package com.belvelor.voip;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.proto.stomp.VoIPProtoClient;
import com.belvelor.voip.socket.VoIPSocket;
import com.belvelor.voip.socket.VoIPStompSocketFactory;

import java.util.HashMap;

/**
 * 信令模块实现
 *
 */
final class BlackCubeSocket {

    // 信令Socket
    private VoIPSocket mVoIPSocket;
    // 信令协议客户端
    private VoIPProtoClient mProtoService;


    private static volatile BlackCubeSocket mInstance;

    private BlackCubeSocket(BlackCubeConfigure configure) {
        HashMap<String, Object> socketFeature = new HashMap<String, Object>();
        socketFeature.put(Constant.PARAM_APPLICATION, configure.getApplication());
        socketFeature.put(Constant.PARAM_TOKEN, configure.getToken());
        socketFeature.put(Constant.PARAM_USER_ID, configure.getUserId());
        socketFeature.put(Constant.PARAM_SOCKET_URL, Constant.SOCKET_URL);
        // 根据参数获取服务
        mVoIPSocket = VoIPStompSocketFactory.getSocket(socketFeature);
        // A failed lookup throws out of the constructor, so mInstance stays null and the exception
        // reaches the caller of BlackCubeCallKit.init.
        if (mVoIPSocket == null) {
            throw new IllegalArgumentException("Socket服务创建失败！");
        }
        if (Constant.LOG_ENABLE) {
            LogUtil.d(Constant.TAG, "socket service:" + mVoIPSocket.toString());
        }
        // 监听signal数据
        mProtoService = new VoIPProtoClient(configure);

        // The socket is created, then connected, and the protocol client already exists by that
        // point.
        mVoIPSocket.createSocket();
        // 建立链接
        mVoIPSocket.connectSocket();
    }

    public static BlackCubeSocket init(BlackCubeConfigure configure) {
        if (mInstance == null) {
            synchronized (BlackCubeSocket.class) {
                if (mInstance == null) {
                    mInstance = new BlackCubeSocket(configure);
                }
            }
        }
        return mInstance;
    }

    public static BlackCubeSocket getInstance() {
        return mInstance;
    }

    public VoIPProtoClient getVoIPProtoClient() {
        return this.mProtoService;
    }
}
