/*
 * Serializable holder pairing a QR code id with its type, both plain strings read and written
 * through getters and setters.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class MUserQrBean implements Serializable {

    private String qrType;
    private String qrCodeId;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }
}
