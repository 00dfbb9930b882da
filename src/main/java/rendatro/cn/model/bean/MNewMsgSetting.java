/*
 * One message notification setting: an int remind mode and an on/off switch, both stored
 * unchecked. They default to 0 and false.
 */
package rendatro.cn.model.bean;

public class MNewMsgSetting  {
    /**
     * 消息的提醒方式
     */
    private int remindType;
    /**
     * 消息设置的开关
     */
    private boolean status;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
