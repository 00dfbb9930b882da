/*
 * Contract for VoIP sockets: StompMessage sockets that also send typed packets.
 */
package com.belvelor.voip.socket;

import com.belvelor.framework.net.Socket;

import ua.naiksoftware.stomp.dto.StompMessage;

public interface VoIPSocket<P> extends Socket<StompMessage> {

    void sendMessage(P pPacket);

}
