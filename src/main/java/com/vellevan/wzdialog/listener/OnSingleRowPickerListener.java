/*
 * Callback that receives the picked row's text together with its index.
 */
package com.vellevan.wzdialog.listener;

public interface OnSingleRowPickerListener {
    void onPicker(String item,int index);
}
