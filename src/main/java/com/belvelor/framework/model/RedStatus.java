/*
 * Each state carries a fixed integer code from 1 to 4.
 */
package com.belvelor.framework.model;

/**
 * 红包状态
 */
public enum  RedStatus {

    /**
     * 未领取
     */
    NOT_RECEIVED(1),
    /**
     * 已领取
     */
    RECEIVED(2),

    /**
     * 已退回
     */
    REFUNDED(3),
    NOT_EXCLUSIVE(4);




    private int value;

    RedStatus(int value) {
        this.value = value;
    }

    /**
     * Returns the code from the constant's declaration; for example REFUNDED gives 3 and
     * NOT_EXCLUSIVE gives 4.
     */
    public int value() {
        return this.value;
    }
}
