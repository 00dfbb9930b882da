package com.belvelor.framework.utils;

public class NetTimeUtil {
    /** Server time minus device time, in ms. */
    public static long offsetTime = 0;

    /** The device clock corrected to server time. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offsetTime;
    }
}
