/*
 * Wires the five views of EditRemarkActivity from a root view into its fields, and nulls them
 * again on unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup goes through findRequiredViewAsType, which fails when a view is missing or has another
 * type.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;

public class EditRemarkActivity_ViewBinding implements Unbinder {
  private EditRemarkActivity target;

  public EditRemarkActivity_ViewBinding(EditRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditRemarkActivity_ViewBinding(EditRemarkActivity target, View source) {
    this.target = target;

    target.tvCancels = Utils.findRequiredViewAsType(source, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etEditInput = Utils.findRequiredViewAsType(source, R.id.et_edit_input, "field 'etEditInput'", EditText.class);
  }

  @Override
  public void unbind() {
    EditRemarkActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancels = null;
    target.tvFunction = null;
    target.mIvAvatar = null;
    target.tvName = null;
    target.etEditInput = null;
  }
}
