package com.belvelor.framework.utils.dialog;

/** How a CustomDialog is placed: Dialog = centred in the window. */
public enum DialogType {
    Dialog
}
