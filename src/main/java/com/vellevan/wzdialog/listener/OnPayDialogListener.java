/*
 * Callback that receives the chosen pay type as a string.
 */
package com.vellevan.wzdialog.listener;

public interface OnPayDialogListener {
    void onPay(String payType);
}
