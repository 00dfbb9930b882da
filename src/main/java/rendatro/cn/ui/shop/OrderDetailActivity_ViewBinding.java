/*
 * Connects the fields and click handlers of OrderDetailActivity to views found by id, and removes
 * those connections again. The constructor looks up each view in the source tree and assigns it to
 * the activity's field. Four clickable views also get a debouncing listener that forwards to the
 * activity's single onViewClicked(View). This object keeps its own reference to those four views
 * so that unbind can detach their listeners after it has cleared the activity's fields. unbind
 * works once and throws on a second call.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * This holds the bound activity until unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * This is kept only so unbind can remove the click listener from the view.
   */
  private View flPayView;

  private View buyAgainView;

  private View applyRefundView;

  /**
   * tv_copy_order has no matching field in the activity, so this is the only reference unbind has
   * to its listener.
   */
  private View tvCopyOrderView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The whole window's decor view is searched, so the activity's content view must already be
    // set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted description appears in that error message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.goods_img = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goods_img'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price2 = Utils.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_price3 = Utils.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_buy_time = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tv_buy_time'", TextView.class);
    target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
    // The lookup and the cast are separate steps so that the same View can be stored in the
    // activity, kept here and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_pay, "field 'fl_pay' and method 'onViewClicked'");
    target.fl_pay = Utils.castView(view, R.id.fl_pay, "field 'fl_pay'", FrameLayout.class);
    flPayView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on pay
    // produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, and the activity tells them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_again, "field 'buy_again' and method 'onViewClicked'");
    target.buy_again = Utils.castView(view, R.id.buy_again, "field 'buy_again'", FrameLayout.class);
    buyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_refund, "field 'apply_refund' and method 'onViewClicked'");
    target.apply_refund = Utils.castView(view, R.id.apply_refund, "field 'apply_refund'", FrameLayout.class);
    applyRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.apply_refund_txt = Utils.findRequiredViewAsType(source, R.id.apply_refund_txt, "field 'apply_refund_txt'", TextView.class);
    // This is a method-only binding: the view gets a listener but is not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.tv_copy_order, "method 'onViewClicked'");
    tvCopyOrderView = view;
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
    OrderDetailActivity target = this.target;
    // A second unbind fails loudly here instead of running into null listener references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.goods_img = null;
    target.tv_goods_name = null;
    target.tv_price = null;
    target.tv_price2 = null;
    target.tv_price3 = null;
    target.tv_order_no = null;
    target.tv_order_time = null;
    target.tv_buy_time = null;
    target.tv_pay_type = null;
    target.fl_pay = null;
    target.buy_again = null;
    target.apply_refund = null;
    target.apply_refund_txt = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    flPayView.setOnClickListener(null);
    flPayView = null;
    buyAgainView.setOnClickListener(null);
    buyAgainView = null;
    applyRefundView.setOnClickListener(null);
    applyRefundView = null;
    tvCopyOrderView.setOnClickListener(null);
    tvCopyOrderView = null;
  }
}
