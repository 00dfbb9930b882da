/*
 * Serializable record of one robot: its ids and channel, display name, logo and remark, its type
 * and status codes, a push status, two key strings, a sign flag and two timestamps. Every field is
 * private and has a plain getter and setter. No method checks or changes a value, so whatever a
 * setter is given is returned unchanged.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class RobotBean implements Serializable{
    private boolean needSign;

    private String id;

    private String channelId;

    private String robotName;

    private String robotLogo;

    private String robotRemark;

    /**
     * status, robotType and pushStatus are plain ints; no method here limits them to a set of
     * codes.
     */
    private int status;

    private int robotType;

    private String createUserId;

    /**
     * apiKey and accessKey are stored as plain strings and are serialized along with the rest of
     * the object.
     */
    private String apiKey;

    private String accessKey;

    /**
     * Both timestamps are held as long values; no method here converts them or sets a unit.
     */
    private long createdAtLong;

    private long updatedAtLong;

    private int pushStatus;


    /**
     * Accessors follow field names, with isNeedSign for the boolean flag and get/set for the rest.
     */
    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getRobotLogo() {
        return robotLogo;
    }

    public void setRobotLogo(String robotLogo) {
        this.robotLogo = robotLogo;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public String getRobotRemark() {
        return robotRemark;
    }

    public void setRobotRemark(String robotRemark) {
        this.robotRemark = robotRemark;
    }

    public int getRobotType() {
        return robotType;
    }

    public void setRobotType(int robotType) {
        this.robotType = robotType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatedAtLong() {
        return updatedAtLong;
    }

    public void setUpdatedAtLong(long updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }
}
