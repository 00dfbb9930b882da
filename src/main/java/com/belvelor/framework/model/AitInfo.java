/*
 * A serializable holder that pairs a type string with a list of group members, through plain
 * getters and setters.
 */
package com.belvelor.framework.model;

import java.io.Serializable;
import java.util.List;

public class AitInfo implements Serializable{
    private String aitType;
    private List<AitGroupUser> aitMembers;

    public String getAitType() {
        return aitType;
    }

    public void setAitType(String aitType) {
        this.aitType = aitType;
    }

    public List<AitGroupUser> getAitMembers() {
        return aitMembers;
    }

    /**
     * Stores the given list reference as is, and the field stays null until it is set.
     */
    public void setAitMembers(List<AitGroupUser> aitMembers) {
        this.aitMembers = aitMembers;
    }
}
