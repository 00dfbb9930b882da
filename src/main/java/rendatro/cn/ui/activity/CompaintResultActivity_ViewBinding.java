/*
 * Binds the close TextView of CompaintResultActivity from a root view, by default the window's
 * decor view, and nulls it again in unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CompaintResultActivity_ViewBinding implements Unbinder {
  private CompaintResultActivity target;

  @UiThread
  public CompaintResultActivity_ViewBinding(CompaintResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompaintResultActivity_ViewBinding(CompaintResultActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception naming tvClose if the layout lacks that id or holds a
    // view of another type.
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompaintResultActivity target = this.target;
    // Nulling target on the first call makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
  }
}
