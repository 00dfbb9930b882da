/*
 * Binds RobotNameEditActivity's root, cancel and perform texts, edit field, clear icon and the two
 * counter texts by id, and nulls them on unbind. The single-argument constructor uses the activity
 * window's decor view as the search root. Lookups are required, so a missing id or a mismatched
 * type throws during construction.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.emoji.EmojiEditText;

import rendatro.cn.R;

public class RobotNameEditActivity_ViewBinding implements Unbinder {
  private RobotNameEditActivity target;

  public RobotNameEditActivity_ViewBinding(RobotNameEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobotNameEditActivity_ViewBinding(RobotNameEditActivity target, View source) {
    this.target = target;

    // The root is bound as an untyped View, because it is only used to apply title-bar padding.
    target.page_root = Utils.findRequiredView(source, R.id.page_root, "field 'page_root'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvPerform = Utils.findRequiredViewAsType(source, R.id.tv_perform, "field 'tvPerform'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EmojiEditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvNameLength = Utils.findRequiredViewAsType(source, R.id.tv_name_length, "field 'tvNameLength'", TextView.class);
    target.tvNameLimit = Utils.findRequiredViewAsType(source, R.id.tv_name_limit, "field 'tvNameLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    RobotNameEditActivity target = this.target;
    // Guards against a second unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page_root = null;
    target.tvCancel = null;
    target.tvPerform = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvNameLength = null;
    target.tvNameLimit = null;
  }
}
