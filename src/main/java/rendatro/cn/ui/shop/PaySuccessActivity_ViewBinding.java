/*
 * Binds the logo ImageView of PaySuccessActivity and sends clicks on go_home and check_order to
 * its onViewClicked. unbind clears the field and detaches both listeners, and it throws if called
 * twice.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null marks the bindings as cleared.
   */
  private PaySuccessActivity target;

  /**
   * The activity has no field for go_home or check_order, so these references are the only way
   * unbind can remove their listeners.
   */
  private View goHomeView;

  private View checkOrderView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // The lookup uses the window's decor view, so it must run after the layout from getLayoutId
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    // Binding only the method means a missing go_home id still throws, because the lookup is
    // required.
    view = Utils.findRequiredView(source, R.id.go_home, "method 'onViewClicked'");
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_order, "method 'onViewClicked'");
    checkOrderView = view;
    // check_order shares the debounced forwarding, so both buttons arrive at one switch on view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A repeated unbind throws here before touching the already-null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;

    goHomeView.setOnClickListener(null);
    goHomeView = null;
    checkOrderView.setOnClickListener(null);
    checkOrderView = null;
  }
}
