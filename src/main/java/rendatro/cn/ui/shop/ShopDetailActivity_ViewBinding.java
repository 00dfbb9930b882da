/*
 * Finds the detail activity's views in a root view, stores them in its bound fields, and routes
 * clicks on the cart and buy views to onViewClicked through debounced listeners; unbind detaches
 * the listeners and nulls every field it set.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.androidx.XBanner;

import rendatro.cn.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  private ShopDetailActivity target;

  private View view7f090053;

  private View view7f090226;

  /**
   * Uses the activity window's decor view as the root in which the views are looked up.
   */
  public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_sale_num = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tv_sale_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_goods_des = Utils.findRequiredViewAsType(source, R.id.tv_goods_des, "field 'tv_goods_des'", TextView.class);
    // The cart view is both stored in add_shop_car and given a click listener.
    view = Utils.findRequiredView(source, R.id.add_shop_car, "field 'add_shop_car' and method 'onViewClicked'");
    target.add_shop_car = Utils.castView(view, R.id.add_shop_car, "field 'add_shop_car'", FrameLayout.class);
    // Views that get listeners are kept here so unbind can remove those listeners.
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The buy view gets only a click listener and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.fl_buy, "method 'onViewClicked'");
    view7f090226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXBanner = null;
    target.tv_goods_name = null;
    target.tv_sale_num = null;
    target.tv_price = null;
    target.tv_address = null;
    target.tv_goods_des = null;
    target.add_shop_car = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
