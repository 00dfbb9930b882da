/*
 * Connects CancelAccountActivity's bt_cancel_account button and sends its clicks to onViewClicked,
 * using ButterKnife helpers. The one-argument constructor searches the activity window's decor
 * view. unbind clears the field and the listener, and can succeed only once per binding.
 */
package rendatro.cn.ui.activity.privacies;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view7f0900ab;

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_cancel_account, "field 'bt_cancel_account' and method 'onViewClicked'");
    target.bt_cancel_account = Utils.castView(view, R.id.bt_cancel_account, "field 'bt_cancel_account'", Button.class);
    view7f0900ab = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely, so
    // a quick double tap does not start two SMS flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancelAccountActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_cancel_account = null;

    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
  }
}
