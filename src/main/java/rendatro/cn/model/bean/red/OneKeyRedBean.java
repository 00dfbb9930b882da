/*
 * Holds the fields of one request: channel id, payment password, a type code, blessing text,
 * packet count, total amount and an exclusive user id. Each field has a plain getter and setter
 * with no validation, so the caller must fill whatever is needed before use. It implements
 * Serializable, and all of its fields are primitives or Strings.
 */
package rendatro.cn.model.bean.red;

import java.io.Serializable;

public class OneKeyRedBean implements Serializable {

    private String channelId;
    private String paymentPwd;
    private int redType;
    private String blessing;
    private int totalPacket;
    private double totalAmount;
    private String exclusiveUserId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPaymentPwd() {
        return paymentPwd;
    }

    public void setPaymentPwd(String paymentPwd) {
        this.paymentPwd = paymentPwd;
    }

    public int getRedType() {
        return redType;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

    public int getTotalPacket() {
        return totalPacket;
    }

    public void setTotalPacket(int totalPacket) {
        this.totalPacket = totalPacket;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExclusiveUserId() {
        return exclusiveUserId;
    }

    public void setExclusiveUserId(String exclusiveUserId) {
        this.exclusiveUserId = exclusiveUserId;
    }
}
