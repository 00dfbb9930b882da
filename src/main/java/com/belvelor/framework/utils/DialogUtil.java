package com.belvelor.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

public class DialogUtil {

    /** An entry of a list/sheet dialog: its id, text and icon resource. */
    public static class ListItem {
        public int id;
        public String text;
        public int icon;

        public ListItem(int id, String text, int icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }
    }

    /**
     * A one-column wheel of items. The positive listener gets the index of the chosen item as "which".
     */
    public static Dialog showWheelAlert(Activity activity, List<?> items,
                                        String negText, DialogInterface.OnClickListener negListener,
                                        String posText, DialogInterface.OnClickListener posListener,
                                        boolean cancelable) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        if (values.length > 0) {
            picker.setDisplayedValues(values);
        }
        picker.setWrapSelectorWheel(false);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(picker)
                .setCancelable(cancelable)
                .setNegativeButton(negText, negListener)
                .create();
        dialog.setButton(Dialog.BUTTON_POSITIVE, posText, (d, which) -> posListener.onClick(d, picker.getValue()));
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
