/*
 * Attaches a click listener to bt_next under the given root that forwards clicks to onViewClicked.
 * The button is kept so unbind can detach the listener again. As with other bindings, a second
 * unbind throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ShebaoProxyActivity_ViewBinding implements Unbinder {
  private ShebaoProxyActivity target;

  /**
   * The bound button, kept only so unbind can remove its listener and drop the reference.
   */
  private View view7f0900b7;

  public ShebaoProxyActivity_ViewBinding(ShebaoProxyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShebaoProxyActivity_ViewBinding(final ShebaoProxyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    view7f0900b7 = view;
    // DebouncingOnClickListener calls doClick only when it accepts the click and passes on the
    // clicked view, which onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShebaoProxyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
