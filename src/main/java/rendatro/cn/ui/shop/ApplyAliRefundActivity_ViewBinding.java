/*
 * Looks up the six views of the Alipay refund screen and stores them in the activity's fields, and
 * unbind clears them again. No listeners are attached here, because the activity sets its own
 * click handlers on these views.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ApplyAliRefundActivity_ViewBinding implements Unbinder {
  private ApplyAliRefundActivity target;

  /**
   * Searches from the window's decor view, so every id below must exist in the activity's content.
   */
  public ApplyAliRefundActivity_ViewBinding(ApplyAliRefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyAliRefundActivity_ViewBinding(ApplyAliRefundActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch fails at bind time.
    target.et_ali_account = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'et_ali_account'", EditText.class);
    target.et_ali_name = Utils.findRequiredViewAsType(source, R.id.et_ali_name, "field 'et_ali_name'", EditText.class);
    target.etRefundText = Utils.findRequiredViewAsType(source, R.id.etRefundText, "field 'etRefundText'", EditText.class);
    target.ll_apply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'll_apply'", FrameLayout.class);
    target.fl_empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'fl_empty'", FrameLayout.class);
    target.tv_ali_status = Utils.findRequiredViewAsType(source, R.id.tv_ali_status, "field 'tv_ali_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyAliRefundActivity target = this.target;
    // A second unbind throws, and the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_ali_account = null;
    target.et_ali_name = null;
    target.etRefundText = null;
    target.ll_apply = null;
    target.fl_empty = null;
    target.tv_ali_status = null;
  }
}
