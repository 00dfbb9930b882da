/*
 * Connects ForwardFileFragment's close icon, file name text, file icon and file container fields
 * to required, type-checked views under a given root, and clears them on unbind.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ForwardFileFragment_ViewBinding implements Unbinder {
  private ForwardFileFragment target;

  public ForwardFileFragment_ViewBinding(
      ForwardFileFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes construction fail, so the layout must contain
    // all four.
    target.ivCloseIcon = Utils.findRequiredViewAsType(source, R.id.iv_close_icon, "field 'ivCloseIcon'", ImageView.class);
    target.ivFileName = Utils.findRequiredViewAsType(source, R.id.iv_file_name, "field 'ivFileName'", TextView.class);
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'ivFileIcon'", ImageView.class);
    target.fileContainer = Utils.findRequiredViewAsType(source, R.id.file_container, "field 'fileContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ForwardFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeat unbind throw.
    this.target = null;

    target.ivCloseIcon = null;
    target.ivFileName = null;
    target.ivFileIcon = null;
    target.fileContainer = null;
  }
}
