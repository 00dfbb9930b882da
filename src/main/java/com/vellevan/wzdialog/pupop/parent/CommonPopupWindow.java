package com.vellevan.wzdialog.pupop.parent;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow configured through Builder; PopupController applies the content, size, touch,
 * dimming and animation settings.
 */
public class CommonPopupWindow extends PopupWindow {
    private final PopupController controller;
    private boolean isShowBg;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(Context context) {
        super(context);
        controller = new PopupController(context, this);
    }

    /**
     * Restores the window brightness dimmed by setBackGroundLevel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isShowBg) {
            controller.toggleBright();
        }
    }

    public static class Builder {
        private final PopupController.PopupParams params;
        private ViewInterface listener;

        public Builder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        public Builder setView(int layoutResId) {
            params.mView = null;
            params.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            params.mWidth = width;
            params.mHeight = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            params.isShowBg = true;
            params.bg_level = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            params.isTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            params.isShowAnim = true;
            params.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(params.mContext);
            params.apply(popupWindow.controller);
            popupWindow.isShowBg = params.isShowBg;
            if (listener != null && params.layoutResId != 0) {
                listener.getChildView(popupWindow.controller.mPopupView, params.layoutResId);
            }
            return popupWindow;
        }
    }
}
