package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

/**
 * Ends a call before it is connected. direction: 0 sent by the caller, 1 by the callee;
 * reasonCode: see {@link com.belvelor.voip.api.Terminate}; reason: text from the server.
 */
public class CancelPacket extends Packet {

    private int direction;
    private int reasonCode;
    private String reason;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "0af48c9e-2b27-482e-a2ae-e1569ef3e413");
    }

    @Override
    public String getDestination() {
        return "/message/cancel";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{direction=" + direction + ", reasonCode=" + reasonCode
                + ", channelId='" + channelId + "', from='" + from + "', type=" + type + '}';
    }
}
