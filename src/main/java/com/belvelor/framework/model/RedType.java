/*
 * Red packet kinds with integer codes. RANDOM is 0 although it is declared third, so read value()
 * and not ordinal().
 */
package com.belvelor.framework.model;

public enum  RedType {

    ORDINARY(1),//拼手气
    EXCLUSIVE(2),//一对一
    RANDOM(0),//普通红包
    TRANSFER(3);//转账红包


    private int value;

    RedType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
