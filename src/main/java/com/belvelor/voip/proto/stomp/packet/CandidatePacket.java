/*
 * Carries one ICE candidate string on top of the shared Packet fields. It reports a fixed
 * destination, and its receipt header pairs that destination with a string constant of its own, so
 * each packet class gets a distinct receipt.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class CandidatePacket extends Packet {

    private String candidate;

    public String getCandidate() {
        return candidate;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    @Override
    public String getReceipt() {
        // Each packet class passes a different constant here, so two packets of the same class
        // always yield the same receipt header.
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "53ef68f3-d512-4d84-8fba-c966c91bc17b");
    }

    @Override
    public String toString() {
        return "CandidatePacket{" +
                "candidate='" + candidate + '\'' +
                ", channelId='" + channelId + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public String getDestination() {
        return "/message/candidate";
    }
}
