/*
 * Set of flags marking which robot change happened, such as adding, removing, renaming, or
 * resetting the API key or webhook address. robotName carries the name. Every flag defaults to
 * false and robotName to null.
 */
package rendatro.cn.event.model;

public class RobotEvent {
    public boolean isInitRobotName;

    public boolean addRobot;
    public boolean modifyRobotName;
    public boolean modifyRobotRemark;
    public boolean modifyRobotLogo;
    public boolean resetApiKey;

    public boolean modifyRobotPushStatus;
    //修改签名保护状态
    public boolean modifySignatureProtectStatus;
    public String robotName;

    public boolean removeRobot;
    public boolean resetWebhookAddress;
}
