/*
 * Callback that receives a picked date as separate year, month and day strings.
 */
package com.vellevan.wzdialog.listener;

/**
 * 时间选择器
 */
public interface OnDateClickListener {

    void onDate(String year, String month, String day);
}
