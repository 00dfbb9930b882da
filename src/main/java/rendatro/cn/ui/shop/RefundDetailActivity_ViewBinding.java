/*
 * Assigns the six TextViews of RefundDetailActivity from the view tree and clears them on unbind.
 * No click listener is attached here; the activity sets the handler for iv_see_order itself in
 * initListener.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class RefundDetailActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and that null is what the guard in unbind checks.
   */
  private RefundDetailActivity target;

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    // The decor view is used as the root, so the activity's content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.bank_no = Utils.findRequiredViewAsType(source, R.id.bank_no, "field 'bank_no'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.refund_status = Utils.findRequiredViewAsType(source, R.id.refund_status, "field 'refund_status'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    // Despite its name, iv_see_order is required to be a TextView, and a view of another type
    // makes this throw.
    target.iv_see_order = Utils.findRequiredViewAsType(source, R.id.iv_see_order, "field 'iv_see_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDetailActivity target = this.target;
    // A second unbind throws here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.bank_no = null;
    target.tv_money = null;
    target.refund_status = null;
    target.remark = null;
    target.iv_see_order = null;
  }
}
