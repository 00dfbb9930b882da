/*
 * Serializable result of an invite request: a batch number, an optional string and an int status,
 * each behind a plain getter and setter. status is 0 and both strings are null until set.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class InviteApplyResponse implements Serializable {


    private String batchNo;

    private String optional;

    private int status;


    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
