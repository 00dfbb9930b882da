package com.belvelor.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The alert of IOSDialogUtil (same buttons and rules). */
public class IOSDialogGrayUtil {

    public static Dialog showAlert(Context context, String title, String message,
                                   String negText, DialogInterface.OnClickListener negListener,
                                   String posText, DialogInterface.OnClickListener posListener,
                                   boolean cancelable) {
        return IOSDialogUtil.showAlert(context, title, message, negText, negListener, posText, posListener, cancelable);
    }
}
