/*
 * Finds the seven views of the bank-card refund screen, including the custom DottedOvalView, and
 * assigns them to the activity's fields. unbind clears those fields and can run only once. Click
 * handling is left to the activity.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.DottedOvalView;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  private ApplyRefundActivity target;

  /**
   * Searches from the window's decor view, so every id must be present in the activity's content.
   */
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's type does not match, so layout
    // errors show up during binding.
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    target.etRefundText = Utils.findRequiredViewAsType(source, R.id.etRefundText, "field 'etRefundText'", EditText.class);
    target.dotted_oval = Utils.findRequiredViewAsType(source, R.id.dotted_oval, "field 'dotted_oval'", DottedOvalView.class);
    target.ll_apply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'll_apply'", FrameLayout.class);
    target.fl_card = Utils.findRequiredViewAsType(source, R.id.fl_card, "field 'fl_card'", FrameLayout.class);
    target.fl_empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'fl_empty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ApplyRefundActivity target = this.target;
    // Calling unbind a second time throws, and the target is released before its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bank_name = null;
    target.tv_change = null;
    target.etRefundText = null;
    target.dotted_oval = null;
    target.ll_apply = null;
    target.fl_card = null;
    target.fl_empty = null;
  }
}
