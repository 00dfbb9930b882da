/*
 * Serializable holder for an app-version check result: update flags, version text, release notes,
 * the Android download link and a customer-service number, all exposed through plain getters and
 * setters with no logic.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class AppVersionBean implements Serializable {
    /**
     * Unset primitives stay false and 0, so a result that never sets forceUpdate reads as no
     * forced update.
     */
    private boolean forceUpdate;
    private boolean showEntrance;
    private String sysType;
    private String updateContent;
    private String versionNo;
    private boolean hasUpdate;
    private String androidDownloadUrl;
    /**
     * Stored as an int, so leading zeros or separators cannot be kept.
     */
    private int customerServiceNumber;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * Returned exactly as stored; it is null when nothing set it.
     */
    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public int getCustomerServiceNumber() {
        return customerServiceNumber;
    }

    public void setCustomerServiceNumber(int customerServiceNumber) {
        this.customerServiceNumber = customerServiceNumber;
    }
}
