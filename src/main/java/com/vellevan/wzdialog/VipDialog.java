/*
 * Shows a VIP prompt with an open button and a cancel button, and both buttons close it. The open
 * button also calls onRightClick on the listener set through setOnListener, if there is one.
 */
package com.vellevan.wzdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.vellevan.wzdialog.listener.OnDialogClickListener;

public class VipDialog extends Dialog {

    private OnDialogClickListener onListener;
    public VipDialog(Context context) {
        super(context, R.style.show_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
    }

    public void setOnListener(OnDialogClickListener onListener) {
        this.onListener = onListener;
    }

    @Override
    public void show() {
        super.show();
        initView(this);
    }

    private void initView(final VipDialog mDialog) {
        findViewById(R.id.tv_open_vip_button).setOnClickListener(view -> {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closing.
            dismiss();
            if(onListener != null)onListener.onRightClick();
        });

        findViewById(R.id.tv_cancel_button).setOnClickListener(view -> dismiss());
    }


}
