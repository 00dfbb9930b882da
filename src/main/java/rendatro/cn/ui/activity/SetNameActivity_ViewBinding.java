/*
 * Connects SetNameActivity's view fields to the views of its layout and later clears them. The
 * constructor looks up each view by id in a root view and assigns it to the matching field. unbind
 * nulls those fields and can run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  /**
   * With no root given, the window's decor view is searched, so the activity's layout must already
   * be set.
   */
  public SetNameActivity_ViewBinding(SetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is used in the error raised when the id
    // is not found or has the wrong type.
    target.page_root = Utils.findRequiredView(source, R.id.page_root, "field 'page_root'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvPerform = Utils.findRequiredViewAsType(source, R.id.tv_perform, "field 'tvPerform'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvNameLength = Utils.findRequiredViewAsType(source, R.id.tv_name_length, "field 'tvNameLength'", TextView.class);
    target.tvNameLimit = Utils.findRequiredViewAsType(source, R.id.tv_name_limit, "field 'tvNameLimit'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    SetNameActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target link is dropped before the fields are cleared, so the binding keeps no reference
    // to the activity.
    this.target = null;

    target.page_root = null;
    target.tvCancel = null;
    target.tvPerform = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvNameLength = null;
    target.tvNameLimit = null;
    target.tvTips = null;
  }
}
