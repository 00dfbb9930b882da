package com.belvelor.framework.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button alert. A button whose text is blank is left out; title or message may be blank too.
 */
public class IOSDialogUtil {

    public static Dialog showAlert(Context context, String title, String message,
                                   String negText, DialogInterface.OnClickListener negListener,
                                   String posText, DialogInterface.OnClickListener posListener,
                                   boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (StringUtils.isNotBlank(title)) {
            builder.setTitle(title);
        }
        if (StringUtils.isNotBlank(message)) {
            builder.setMessage(message);
        }
        if (StringUtils.isNotBlank(negText)) {
            builder.setNegativeButton(negText, negListener);
        }
        if (StringUtils.isNotBlank(posText)) {
            builder.setPositiveButton(posText, posListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
