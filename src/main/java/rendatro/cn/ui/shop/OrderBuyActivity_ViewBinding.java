/*
 * Binds OrderBuyActivity's views and click handlers. The constructor looks up each required view
 * by id in the source view, assigns it to the activity's field, and sends clicks on the address
 * row and the buy button through debouncing listeners to onViewClicked. unbind clears those fields
 * and listeners and can run only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class OrderBuyActivity_ViewBinding implements Unbinder {
  private OrderBuyActivity target;

  private View view7f0903e1;

  private View view7f090226;

  public OrderBuyActivity_ViewBinding(OrderBuyActivity target) {
    // This form uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderBuyActivity_ViewBinding(final OrderBuyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted name is used only in that error message.
    target.goods_img = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goods_img'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'radioGroup'", RadioGroup.class);
    // Both click targets share onViewClicked, which switches on the clicked view's id.
    view7f0903e1 = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores taps that come too soon after a previous one, so a double
    // tap does not fire the handler twice.
    view7f0903e1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f090226 = Utils.findRequiredView(source, R.id.fl_buy, "method 'onViewClicked'");
    view7f090226.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderBuyActivity target = this.target;
    // target is set to null first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goods_img = null;
    target.tv_goods_name = null;
    target.tv_price = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.radioGroup = null;

    // Removing the listeners means the views no longer reference this binding or the activity.
    view7f0903e1.setOnClickListener(null);
    view7f0903e1 = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
