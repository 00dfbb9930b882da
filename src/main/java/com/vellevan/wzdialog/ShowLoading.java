/*
 * Shows a loading spinner with an optional title and can close itself after a delay. Settings come
 * from the Builder, and each show() reapplies them after onCreate has bound the views. Auto-close
 * posts a dismiss Runnable to a Handler, and the Runnable is removed when the dialog leaves the
 * window.
 */
package com.vellevan.wzdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShowLoading extends Dialog {

    private ProgressBar show_loading_progressbar;
    protected Context context;
    private TextView show_loading_title;
    private String   title; //标题
    protected boolean is_blank     = false;
    protected boolean isCancelable = false;
    protected boolean isAutoClose  = false;
    /**
     * Delay in milliseconds before auto-close. With 2000, the dialog closes two seconds after
     * show().
     */
    protected int     closeTime    = 2000;
    /**
     * 0 keeps the progress bar's drawable from the layout, because initView only replaces it for
     * non-zero ids.
     */
    private int loadingDrawable = R.drawable.dialog_loading;//动画图片
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * dialog, and that thread runs the dismiss.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mAutoClose = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ShowLoading(Context context) {
        super(context, R.style.show_loading);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_loading);

        show_loading_progressbar = (ProgressBar) findViewById(R.id.show_loading_progressbar);
        show_loading_title = (TextView) findViewById(R.id.show_loading_title);
    }

    @Override
    public void show() {
        super.show();
        initView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending dismiss here stops the timer from dismissing a dialog that has
        // already closed.
        mHandler.removeCallbacks(mAutoClose);
        super.onDetachedFromWindow();
    }

    private void initView(final ShowLoading mDialog) {
        if (!TextUtils.isEmpty(mDialog.title))
            show_loading_title.setText(title);
        if (loadingDrawable != 0)
            show_loading_progressbar.setIndeterminateDrawable(context.getResources().getDrawable(loadingDrawable));
        mDialog.setCanceledOnTouchOutside(is_blank);
        mDialog.setCancelable(isCancelable);

        if (mDialog.isAutoClose) {
            // Removing first restarts the timer. With closeTime 2000, showing at 0 ms and again at
            // 1500 ms dismisses at 3500 ms, not at 2000 ms.
            mHandler.removeCallbacks(mAutoClose);
            mHandler.postDelayed(mAutoClose, closeTime);
        }
    }


    public static class Builder {
        private ShowLoading mDialog;

        public Builder(Context context) {
            mDialog = new ShowLoading(context);
        }

        public Builder setTitle(String title) {
            mDialog.title = title;
            return this;
        }

        public Builder setDrawable(int loadingDrawable) {
            mDialog.loadingDrawable = loadingDrawable;
            return this;
        }

        public Builder setIsAuto(boolean isAutoClose) {
            mDialog.isAutoClose = isAutoClose;
            return this;
        }

        public Builder setCloseTime(int closeTime) {
            mDialog.closeTime = closeTime;
            return this;
        }

        public Builder setIsBlank(boolean isBlank) {
            mDialog.is_blank = isBlank;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mDialog.isCancelable = isCancelable;
            return this;
        }

        public ShowLoading create() {
            return mDialog;
        }
    }
}
