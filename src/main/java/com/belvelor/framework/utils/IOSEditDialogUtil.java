package com.belvelor.framework.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/** Alert with a text box; the listener gets which button was pressed (ok = true) and the text typed. */
public class IOSEditDialogUtil {

    public interface OnEditListener {
        void onClick(Dialog dialog, boolean ok, String input);
    }

    /** title is shown when not blank, else message; message is also the hint of the text box. */
    public static Dialog showAlert(Context context, String title, String message, String negText, String posText,
                                   OnEditListener listener, boolean cancelable) {
        EditText editText = new EditText(context);
        editText.setHint(message);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(StringUtils.isNotBlank(title) ? title : message)
                .setView(editText)
                .setCancelable(cancelable)
                .create();
        dialog.setButton(Dialog.BUTTON_NEGATIVE, negText,
                (d, which) -> listener.onClick(dialog, false, editText.getText().toString()));
        dialog.setButton(Dialog.BUTTON_POSITIVE, posText,
                (d, which) -> listener.onClick(dialog, true, editText.getText().toString()));
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
