/*
 * Single-method callback interface whose method takes one String argument.
 */
package rendatro.cn.ui.dialog;

public interface OnPayDialogListener {
    void onPay(String str);
}
