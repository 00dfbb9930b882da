/*
 * Two payment states, mapped to codes 0 and 1, which value() returns.
 */
package com.belvelor.framework.model;

/**
 * 私聊盲盒红包付款状态状态
 */
public enum  SkStatus {

    NOT_PAYED(0),
    PAYED(1);




    private int value;

    SkStatus(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
