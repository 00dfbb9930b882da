/*
 * Names three connection states, WIFI, GPRS and NONE, with no attached data.
 */
package com.belvelor.framework.manager;

public enum  NetWorkState {
    WIFI,
    GPRS,
    NONE
}
