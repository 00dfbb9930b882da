/*
 * Carries no fields of its own beyond Packet's and only supplies a fixed destination and a receipt
 * built from it.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class ConnectedPacket extends Packet {

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "276cff10-2249-4d79-a3f4-bef3f60ddddb0");
    }

    @Override
    public String getDestination() {
        return "/message/connected";
    }
}
