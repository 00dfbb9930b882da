/*
 * Builds and shows a cancelable dialog with a title and a message, pinned to the top of the screen
 * just under the status bar and narrower than the display.
 */
package com.belvelor.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.R;

/**
 * 一些乱七八糟的弹窗
 */

public class PermissionDialogUtil {

    public static Dialog showAlert(Context context, String dialog_top, String dialog_content) {
        final Dialog dialog = new Dialog(context, R.style.Dialog2);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout size is not applied; the window size is
        // set below instead.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_permission_confirm, null);
        TextView mTitleTv = (TextView) ll.findViewById(R.id.dialog_title);
        TextView mMsgTv = (TextView) ll.findViewById(R.id.dialog_message);
        mTitleTv.setText(dialog_top);
        mMsgTv.setText(dialog_content);

        dialog.setContentView(ll);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.TOP;
        params.y = StatusBarUtils.getStatusBarHeight() + AppUtils.dip2px(1.0F);  // 状态栏高度

        // Width is the display width minus 64 dp; if dip2px(64.0F) gives 192 on a 1080-pixel
        // display, the dialog is 888 pixels wide.
        params.width = win.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dip2px(64.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCancelable(true);

        // The dialog is already visible when returned; callers keep the reference to dismiss it.
        dialog.show();
        return dialog;
    }
}
