/*
 * One friend request as a list entry: the request text, a double value, the applicant's
 * ParticipantChannel and a checked flag, with a caller-chosen item type.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import java.io.Serializable;

import rendatro.cn.model.bean.contact.ParticipantChannel;

public class FriendApplication  implements Serializable,MultiItemEntity {
    //申请信息
    private String des;
    //对应事件
    private double extra;
    /**
     * Returned unchanged by getItemType as this item's MultiItemEntity type. It stays 0 unless
     * setItemType is called.
     */
    private int itemType;
    //申请者的个人信息
    private ParticipantChannel extraData;
    /**
     * Read and written through isChecked and setChecked, and false by default.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setItemType(int itemType){
        this.itemType=itemType;
    }

    public ParticipantChannel getExtraData() {
        return extraData;
    }

    public void setExtraData(ParticipantChannel extraData) {
        this.extraData = extraData;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public double getExtra() {
        return extra;
    }

    public void setExtra(double extra) {
        this.extra = extra;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
