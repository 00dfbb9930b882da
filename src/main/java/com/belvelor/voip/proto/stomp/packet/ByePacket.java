package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

/**
 * Ends a connected call; same fields as {@link CancelPacket}.
 */
public class ByePacket extends CancelPacket {

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "1e33f1d7-9731-497a-be19-eae21d4bb2e9");
    }

    @Override
    public String getDestination() {
        return "/message/bye";
    }
}
