/*
 * Connects ForwardImageFragment's close icon and PhotoView fields to views by id, and clears them
 * on unbind.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import rendatro.cn.R;

public class ForwardImageFragment_ViewBinding implements Unbinder {
  private ForwardImageFragment target;

  @UiThread
  public ForwardImageFragment_ViewBinding(ForwardImageFragment target, View source) {
    this.target = target;

    target.ivCloseIcon = Utils.findRequiredViewAsType(source, R.id.iv_close_icon, "field 'ivCloseIcon'", ImageView.class);
    // The view must be a PhotoView, or the lookup throws.
    target.ivForwardImage = Utils.findRequiredViewAsType(source, R.id.iv_forward_image, "field 'ivForwardImage'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardImageFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseIcon = null;
    target.ivForwardImage = null;
  }
}
