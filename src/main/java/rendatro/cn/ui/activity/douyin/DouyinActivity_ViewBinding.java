/*
 * Binds DouyinActivity's recy and fl_goback views from a root view and routes debounced clicks on
 * fl_goback to onViewClicked; unbind clears those fields and the click listener, and throws if
 * called a second time.
 */
package rendatro.cn.ui.activity.douyin;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class DouyinActivity_ViewBinding implements Unbinder {
  private DouyinActivity target;

  private View view7f09023b;

  public DouyinActivity_ViewBinding(DouyinActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public DouyinActivity_ViewBinding(final DouyinActivity target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_goback, "field 'fl_goback' and method 'onViewClicked'");
    target.fl_goback = Utils.castView(view, R.id.fl_goback, "field 'fl_goback'", FrameLayout.class);
    view7f09023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DouyinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.fl_goback = null;

    // view7f09023b holds the clicked view so its listener can be removed here.
    view7f09023b.setOnClickListener(null);
    view7f09023b = null;
  }
}
