/*
 * Holds a receipt id and a destination for a STOMP receipt, with static helpers that build one
 * from an id.
 */
package com.belvelor.voip.proto.stomp;

import android.text.TextUtils;

public class ReceiptHeader {

    private String destination;
    private String receiptId;

    /**
     * Returns id as given; type does not affect the result.
     */
    public static String buildReceiptHeaderString(String type, String id) {
        return id;
    }

    /**
     * Returns null for a null or empty id, so callers must check the result; otherwise only
     * receiptId is set and destination stays null.
     */
    public static ReceiptHeader buildReceiptHeader(String id) {
        ReceiptHeader headerBean = null;
        if (!TextUtils.isEmpty(id)) {
            headerBean = new ReceiptHeader();
            headerBean.setReceiptId(id);
        }
        return headerBean;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    @Override
    public String toString() {
        return "Header{" +
                "destination='" + destination + '\'' +
                ", receiptId='" + receiptId + '\'' +
                '}';
    }
}
