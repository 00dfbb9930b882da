/*
 * Binds MyWalletActivity's views: it finds the top bar and three setting rows by id and assigns
 * them to the activity's fields, and routes clicks on four rows to onViewClicked through
 * debouncing listeners. It keeps its own references to the clickable views so that unbind can
 * detach their listeners after clearing the activity's fields.
 */
package rendatro.cn.ui.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    /**
     * Held so unbind can remove the listeners; for item_banks, which has no activity field, this
     * is the only reference kept.
     */
    private View itemMoneyView;
    private View itemPaySecurityView;
    private View itemBindAlipayView;
    private View itemBanksView;

    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        target.tbv_top = Utils.findRequiredViewAsType(source, R.id.tbv_top, "field 'tbv_top'", TopBarView.class);
        View view;
        // A single lookup serves both the field and the click wiring; the description string is
        // what the error names if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.item_money, "field 'item_money' and method 'onViewClicked'");
        target.item_money = Utils.castView(view, R.id.item_money, "field 'item_money'", SettingList.class);
        itemMoneyView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so
        // a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.item_pay_security, "field 'item_pay_security' and method 'onViewClicked'");
        target.item_pay_security = Utils.castView(view, R.id.item_pay_security, "field 'item_pay_security'", SettingList.class);
        itemPaySecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.item_bind_alipay, "field 'item_bind_alipay' and method 'onViewClicked'");
        target.item_bind_alipay = Utils.castView(view, R.id.item_bind_alipay, "field 'item_bind_alipay'", SettingList.class);
        itemBindAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // This row is required only for its click handler; no field is assigned.
        view = Utils.findRequiredView(source, R.id.item_banks, "method 'onViewClicked'");
        itemBanksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbv_top = null;
        target.item_money = null;
        target.item_pay_security = null;
        target.item_bind_alipay = null;

        // Detaching the listeners stops these views from calling back into the activity after
        // unbind.
        itemMoneyView.setOnClickListener(null);
        itemMoneyView = null;

        itemPaySecurityView.setOnClickListener(null);
        itemPaySecurityView = null;

        itemBindAlipayView.setOnClickListener(null);
        itemBindAlipayView = null;

        itemBanksView.setOnClickListener(null);
        itemBanksView = null;
    }

}
