package com.belvelor.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Hides the keyboard of the focused view when context is an activity. */
    public static void hindKey(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            View v = focus != null ? focus : ((Activity) context).getWindow().getDecorView();
            imm(context).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** Height of the window part hidden below the visible frame, i.e. the keyboard (plus any navigation bar). */
    public static int getKeyboardHeight(View view) {
        View root = view.getRootView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        return Math.max(0, root.getHeight() - r.bottom);
    }

    public static boolean isKeyboardShowed(View view) {
        return getKeyboardHeight(view) > StatusBarUtils.getNavigationBarHeight() + 150;
    }
}
