/*
 * Holds an evidence string with its OTP type, through plain getters and setters with no checks.
 */
package rendatro.cn.model.bean;

public class CheckCodeBean {
    private String evidence;
    private String otpType;

    public String getEvidence() {
        return evidence;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }
}
