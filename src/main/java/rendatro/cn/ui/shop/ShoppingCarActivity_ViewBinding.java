/*
 * Assigns ShoppingCarActivity's top bar, list and two label fields from its view tree, and routes
 * clicks on the buy view to onViewClicked. unbind nulls those fields and detaches the buy
 * listener; it can be called only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class ShoppingCarActivity_ViewBinding implements Unbinder {
    private ShoppingCarActivity target;

    private View flBuy;

    /**
     * With no explicit root, lookups search the activity window's decor view, so setContentView
     * must already have run.
     */
    public ShoppingCarActivity_ViewBinding(ShoppingCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShoppingCarActivity_ViewBinding(ShoppingCarActivity target, View source) {
        this.target = target;

        target.tv_bar = Utils.findRequiredViewAsType(source, R.id.tv_bar, "field 'tv_bar'", TopBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shop_car_List, "field 'recyclerView'", RecyclerView.class);
        target.tv_allMoney = Utils.findRequiredViewAsType(source, R.id.tv_allMoney, "field 'tv_allMoney'", TextView.class);
        target.tv_goods_num = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tv_goods_num'", TextView.class);
        // Kept in a local and in flBuy so that unbind can later detach the listener.
        View view = Utils.findRequiredView(source, R.id.fl_buy, "method 'onViewClicked'");
        flBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShoppingCarActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_bar = null;
        target.recyclerView = null;
        target.tv_allMoney = null;
        target.tv_goods_num = null;
        flBuy.setOnClickListener(null);
        flBuy = null;
    }
}
