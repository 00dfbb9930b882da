/*
 * Binds the address-editing screen's views into the activity's fields, and sends clicks on the
 * region selector and on the save button to the activity's single onViewClicked handler, which
 * tells them apart by the clicked view. The constructor does every lookup and attaches both
 * listeners at once. unbind undoes this by clearing the fields and detaching both listeners, and
 * it may run only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class AddOrModifyAddressActivity_ViewBinding implements Unbinder {
  private AddOrModifyAddressActivity target;

  /**
   * Keeps the save button so that unbind can detach its listener later.
   */
  private View view7f090473;

  /**
   * Keeps the region selector for the same reason, because it carries both a field and a click
   * listener.
   */
  private View view7f090850;

  /**
   * Searches from the window's decor view, so every id must exist somewhere in the activity's
   * content view.
   */
  public AddOrModifyAddressActivity_ViewBinding(AddOrModifyAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddOrModifyAddressActivity_ViewBinding(final AddOrModifyAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time rather than later as a null field.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'top_bar'", TopBarView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
    // This view is both a field and a click target, so it is found untyped first, then cast for
    // the field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_select_address, "field 'tv_select_address' and method 'onViewClicked'");
    target.tv_select_address = Utils.castView(view, R.id.tv_select_address, "field 'tv_select_address'", TextView.class);
    view7f090850 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    view7f090473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddOrModifyAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, and the target is cleared before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_address_detail = null;
    target.tv_select_address = null;

    view7f090850.setOnClickListener(null);
    view7f090850 = null;
    view7f090473.setOnClickListener(null);
    view7f090473 = null;
  }
}
