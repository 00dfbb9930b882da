/*
 * Supplies only the heartbeat destination; getReceipt is inherited from Packet and so returns
 * null.
 */
package com.belvelor.voip.proto.stomp.packet;

public class HeartbeatPacket extends Packet {

    @Override
    public String getDestination() {
        return "/message/callheartbeat";
    }
}
