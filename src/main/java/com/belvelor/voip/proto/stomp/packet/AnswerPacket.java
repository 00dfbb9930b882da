/*
 * Carries an SDP answer string alongside the channel, sender and type fields inherited from
 * Packet. It always reports the fixed "/message/answer" destination, and its receipt header is
 * built from that destination plus a class-specific string constant.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class AnswerPacket extends Packet {

    private String sdp;

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    @Override
    public String getReceipt() {
        // Reading the destination through getDestination rather than repeating the literal keeps
        // the receipt in step if the destination below is changed.
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "e881a3e0-7706-4cd8-9986-246962ec8b4b");
    }

    @Override
    public String toString() {
        return "AnswerPacket{" +
                "sdp='" + sdp + '\'' +
                ", channelId='" + channelId + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public String getDestination() {
        return "/message/answer";
    }
}
