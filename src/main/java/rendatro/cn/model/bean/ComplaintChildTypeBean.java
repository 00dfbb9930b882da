/*
 * Holds one complaint sub-type: an int code, its text and three yes/no flags that other code can
 * read before acting on a complaint of that sub-type. It is Serializable, and every setter stores
 * its value unchecked.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class ComplaintChildTypeBean implements Serializable {
    /**
     * If a value is never set, all three flags stay false and subType stays 0.
     */
    private boolean canAddToBlack;
    private boolean canCommitToBctalk;
    private boolean needProve;
    private int subType;
    private String subTypeDesc;

    public boolean isCanAddToBlack() {
        return canAddToBlack;
    }

    public void setCanAddToBlack(boolean canAddToBlack) {
        this.canAddToBlack = canAddToBlack;
    }

    public boolean isCanCommitToBctalk() {
        return canCommitToBctalk;
    }

    public void setCanCommitToBctalk(boolean canCommitToBctalk) {
        this.canCommitToBctalk = canCommitToBctalk;
    }

    public boolean isNeedProve() {
        return needProve;
    }

    public void setNeedProve(boolean needProve) {
        this.needProve = needProve;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getSubTypeDesc() {
        return subTypeDesc;
    }

    public void setSubTypeDesc(String subTypeDesc) {
        this.subTypeDesc = subTypeDesc;
    }
}
