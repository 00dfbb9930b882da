/*
 * Callback with one int position, which ActionSheet uses to report row taps.
 */
package com.vellevan.wzdialog.listener;

public interface OnClickListener {
    void onClick(int position);
}
