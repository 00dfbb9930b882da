/*
 * Callback through which BuyVipDialog passes the selected VipBean, or null, when the user buys.
 */
package rendatro.cn.ui.dialog;

import rendatro.cn.model.bean.VipBean;

public interface OnPayVipDialogListener {
    void onPay(VipBean vipBean);
}
