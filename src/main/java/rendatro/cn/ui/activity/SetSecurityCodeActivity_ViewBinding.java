/*
 * Connects SetSecurityCodeActivity's fields to views found by id in a root view, and clears them
 * again in unbind. Every lookup is required and checked against its expected widget type, and
 * unbind may be called only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SetSecurityCodeActivity_ViewBinding implements Unbinder {
  private SetSecurityCodeActivity target;

  public SetSecurityCodeActivity_ViewBinding(SetSecurityCodeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetSecurityCodeActivity_ViewBinding(SetSecurityCodeActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvMultipleChoice = Utils.findRequiredViewAsType(source, R.id.tv_multiple_choice, "field 'tvMultipleChoice'", TextView.class);
    target.tv_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_title_2'", TextView.class);
    target.et_pd = Utils.findRequiredViewAsType(source, R.id.et_pd, "field 'et_pd'", EditText.class);
    target.ivClear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'ivClear1'", ImageView.class);
    target.et_security = Utils.findRequiredViewAsType(source, R.id.et_security, "field 'et_security'", EditText.class);
    target.ivClear2 = Utils.findRequiredViewAsType(source, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetSecurityCodeActivity target = this.target;
    // Throws if the bindings were already cleared, so a double unbind is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvMultipleChoice = null;
    target.tv_title_2 = null;
    target.et_pd = null;
    target.ivClear1 = null;
    target.et_security = null;
    target.ivClear2 = null;
  }
}
