/*
 * Binds the picture container and image view on top of the parent binding. The parent constructor
 * binds the inherited fields first, and unbind clears these two before calling super.unbind.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import rendatro.cn.R;

public class ForwardPictureFragment_ViewBinding extends ForwardFileFragment_ViewBinding {
  /**
   * Kept apart from the parent's own target reference, so each level clears only its own fields.
   */
  private ForwardPictureFragment target;

  @UiThread
  public ForwardPictureFragment_ViewBinding(ForwardPictureFragment target, View source) {
    // Parent fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.picture_container, "field 'pictureContainer'", FrameLayout.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.picture_view, "field 'pictureView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForwardPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureContainer = null;
    target.pictureView = null;

    // Called last so the parent's double-unbind check and field clearing also run.
    super.unbind();
  }
}
