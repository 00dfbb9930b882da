/*
 * Creates the STOMP protocol object that the VoIP client uses by wrapping the given socket in a
 * StompProtoImpl.
 */
package com.belvelor.voip.proto;

import com.belvelor.voip.proto.stomp.StompProto;
import com.belvelor.voip.proto.stomp.StompProtoImpl;
import com.belvelor.voip.socket.VoIPSocket;

public class ProtoFactory {

    /**
     * 创建协议实现的示例
     */
    public static StompProto createProto(VoIPSocket socket) {
        return new StompProtoImpl(socket);
    }
}
