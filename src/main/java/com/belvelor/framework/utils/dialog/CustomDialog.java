package com.belvelor.framework.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvelor.framework.utils.AppUtils;

/** A dialog around any view, with a dimmed background. */
public class CustomDialog extends Dialog {

    private CustomDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static CustomDialog getNewInstance(Activity activity, DialogType type) {
        return new CustomDialog(activity);
    }

    /** Dim of the screen behind the dialog, 0 (none) to 1 (black). */
    public void setBackgroundAlpha(float alpha) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(alpha);
    }

    /** false lets touches pass through the dialog window. */
    public void setTouchable(boolean touchable) {
        if (touchable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }

    /**
     * width and height in dp, or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT; atBottom puts the dialog at
     * the bottom of the screen instead of the centre.
     */
    public void setContentView(View view, int width, int height, boolean atBottom) {
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width > 0 ? AppUtils.dip2px(width) : width, height > 0 ? AppUtils.dip2px(height) : height);
        window.setGravity(atBottom ? Gravity.BOTTOM : Gravity.CENTER);
    }
}
