package com.belvelor.framework.utils;

import androidx.core.content.ContextCompat;

/** Coloured text as HTML for Html.fromHtml. */
public class TextColorUtil {

    /** text in the colour of a colour resource. */
    public static String getColorTextHtml(int colorRes, String text) {
        int color = ContextCompat.getColor(AppUtils.getApplication(), colorRes);
        return getColorTextHtml(0, String.format("#%06X", color & 0xFFFFFF), text);
    }

    /** text in color (a name or "#RRGGBB"); size is not part of the markup. */
    public static String getColorTextHtml(int size, String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
