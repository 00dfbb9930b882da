/*
 * Single-method callback that delivers success together with a permission flag.
 */
package rendatro.cn.widget.im;

public interface OnCallback {
    void onSuccess(boolean hasPermission);
}
