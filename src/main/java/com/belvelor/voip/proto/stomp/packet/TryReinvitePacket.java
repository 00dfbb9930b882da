/*
 * Signals a reinvite attempt using only the shared Packet fields, with a fixed destination and a
 * receipt built from it and a class-specific constant.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class TryReinvitePacket extends Packet {

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "276cff10-2249-4d79-a3f4-bef3f60bbbd0");
    }

    @Override
    public String toString() {
        // Unlike Packet's toString, this version leaves out the destination.
        return "TryReinvitePacket{" +
                "channelId='" + channelId + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public String getDestination() {
        return "/message/try-reinvite";
    }
}
