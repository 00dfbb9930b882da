/*
 * Callback with separate handlers for a dialog's left and right buttons.
 */
package com.vellevan.wzdialog.listener;

public interface OnDialogClickListener {

    void onLeftClick();

    void onRightClick();
}
