/*
 * Applies popup settings to a PopupWindow. PopupParams collects the content, size, touch, dimming
 * and animation values, and apply pushes each one through this controller's private setters. The
 * content comes from a given View first, else from a layout id, else apply throws. Dimming uses
 * toggleBright with backLevel, a static field shared by every controller, which apply sets just
 * before it dims.
 */
package com.vellevan.wzdialog.pupop.parent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vellevan.wzdialog.utils.AnimUtils;

public class PopupController {
    private PopupWindow popupWindow;
    private Context context;
    private View mView;
    private int layoutResId;
    public View mPopupView;

    public PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }


    public void setView(int layoutResId) {
        this.mView = null;
        this.layoutResId = layoutResId;
        installContent();
    }

    public void setView(View mView) {
        this.mView = mView;
        this.layoutResId = 0;
        installContent();
    }

    /**
     * Inflates when a layout id is set and otherwise uses the given view. If neither is set,
     * mPopupView keeps its previous value.
     */
    private void installContent() {
        if (this.layoutResId != 0) {
            mPopupView = LayoutInflater.from(context).inflate(layoutResId, null);
        } else if (mView != null) {
            mPopupView = mView;
        }
        popupWindow.setContentView(mPopupView);
    }

    private void setWidthAndHeight(int width, int height) {
        // Any zero dimension makes both dimensions wrap content, so 500 by 0 becomes wrap by wrap.
        if (width == 0 || height == 0) {
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    /**
     * Dims and fades the host Activity's window. The cast throws if the context is not an
     * Activity.
     */
    public void setBackGroundLevel(float level) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = level;
        params.alpha = level;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    private void setOutsideTouchable(boolean touchable) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//要为popupWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(touchable);
        // Focus follows the same flag, so a popup that is not outside-touchable also takes no
        // focus.
        popupWindow.setFocusable(touchable);
    }

    public static class PopupParams {
        public Context mContext;
        public int layoutResId;
        public View mView;
        public int mWidth;
        public int mHeight;
        public boolean isShowBg;
        public boolean isShowAnim;
        public int animationStyle;
        public float bg_level;
        /**
         * Outside touch and focus default to on.
         */
        public boolean isTouchable = true;

        public PopupParams(Context context) {
            this.mContext = context;
        }

        public void apply(PopupController popupController) {
            if (mView != null) {
                popupController.setView(mView);
            } else if (layoutResId != 0) {
                popupController.setView(layoutResId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }
            // Width and height of 0 are the defaults, so both become wrap content unless both are
            // set.
            popupController.setWidthAndHeight(mWidth, mHeight);
            popupController.setOutsideTouchable(isTouchable);
            if (isShowBg) {
                backLevel = bg_level;
                popupController.toggleBright();
            }
            if (isShowAnim) {
                popupController.setAnimationStyle(animationStyle);
            }
        }
    }

    private boolean bright = false;
    float bgAlpha;
    /**
     * Static, so the last value written by any apply is used by every controller. It stays 0 until
     * some apply sets it.
     */
    public static float backLevel;

    /**
     * For example, with backLevel 0.5 the first call moves alpha from 1.0 to 0.5 and the second
     * back to 1.0. Each call flips the flag when its run starts.
     */
    public void toggleBright() {
        // Each call builds its own animator, but the flag still alternates, so calls must come in
        // pairs to end at full brightness.
        final boolean toBright = bright;
        bright = !bright;
        AnimUtils animUtils = new AnimUtils();
        animUtils.setValueAnimator(backLevel, 1.0f, 200);
        animUtils.addUpdateListener(new AnimUtils.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = toBright ? progress : 1.0f + backLevel - progress;
                setBackGroundLevel(bgAlpha);
            }
        });
        animUtils.startAnimator();
    }
}
