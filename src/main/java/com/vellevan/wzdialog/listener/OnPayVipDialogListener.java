/*
 * Callback that receives a VipBean through its single onPay method.
 */
package com.vellevan.wzdialog.listener;

import com.vellevan.wzdialog.vo.VipBean;

public interface OnPayVipDialogListener {
    void onPay(VipBean vipBean);
}
