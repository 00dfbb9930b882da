package com.belvelor.framework.view.IndexBar.bean;

import com.belvelor.framework.view.IndexBar.suspension.ISuspensionInterface;

import java.io.Serializable;

/**
 * An item with an index tag (its group letter), used as the suspension title.
 */
public abstract class BaseIndexBean implements ISuspensionInterface, Serializable {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
