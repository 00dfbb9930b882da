/*
 * Assigns ShopFragment's tab strip and pager fields from views found under a given root, and sends
 * clicks on six more views to the fragment's single onViewClicked handler. The constructor does
 * every lookup and wires every listener at once, and throws if a required id is absent under the
 * root. unbind undoes this by nulling the fragment fields and detaching each listener, and it
 * works only once. The six clickable views are kept in fields only so that unbind can reach them
 * again.
 */
package rendatro.cn.ui.shop;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import rendatro.cn.R;

public class ShopFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind call; unbind uses it to detect a
     * second call.
     */
    private ShopFragment target;

    private View flMyOrder;
    private View flCheckYun;
    private View flShopWb;
    private View flCustomer;
    private View flShopCar;
    private View ivGochat;

    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        target.shopTab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shopTab'", TabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);

        // All six views share one handler, so onViewClicked must branch on v.getId() to tell them
        // apart.
        flMyOrder = Utils.findRequiredView(source, R.id.fl_my_order, "method 'onViewClicked'");
        // The debouncing listener ignores further clicks until the main thread has run a reset
        // that the first click posts, so a fast double tap calls onViewClicked once.
        flMyOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        flCheckYun = Utils.findRequiredView(source, R.id.fl_check_yun, "method 'onViewClicked'");
        flCheckYun.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        flShopWb = Utils.findRequiredView(source, R.id.fl_shop_wb, "method 'onViewClicked'");
        flShopWb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        flCustomer = Utils.findRequiredView(source, R.id.fl_customer, "method 'onViewClicked'");
        flCustomer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        flShopCar = Utils.findRequiredView(source, R.id.fl_shop_car, "method 'onViewClicked'");
        flShopCar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ivGochat = Utils.findRequiredView(source, R.id.iv_gochat, "method 'onViewClicked'");
        ivGochat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any cleanup, so a second
        // unbind finds null and throws instead of touching views that were already released.
        ShopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shopTab = null;
        target.vpContent = null;

        // Each listener is detached before its field is dropped, so a click that is still queued
        // cannot call into the fragment after unbind.
        flMyOrder.setOnClickListener(null);
        flMyOrder = null;
        flCheckYun.setOnClickListener(null);
        flCheckYun = null;
        flShopWb.setOnClickListener(null);
        flShopWb = null;
        flCustomer.setOnClickListener(null);
        flCustomer = null;
        flShopCar.setOnClickListener(null);
        flShopCar = null;
        ivGochat.setOnClickListener(null);
        ivGochat = null;
    }
}
