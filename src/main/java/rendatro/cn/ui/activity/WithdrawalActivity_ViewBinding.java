/*
 * Butter Knife binding for WithdrawalActivity. It looks up the amount input and balance label into
 * the activity's fields and attaches debouncing click listeners to the withdraw and "all" views,
 * both routed to onViewClick. unbind reverses all of this.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;

public class WithdrawalActivity_ViewBinding implements Unbinder {
    private WithdrawalActivity target;

    private View tvTqView;
    private View tvSetAllMoneyView;

    public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
        // Uses the window's decor view as the root, so the views are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
        this.target = target;

        View view;
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", MoneyEditText.class);
        target.tv_all_money = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tv_all_money'", TextView.class);
        // Required lookups throw if the id is absent from the layout, so a layout change fails at
        // bind time rather than later.
        view = Utils.findRequiredView(source, R.id.tv_tq, "method 'onViewClick'");
        this.tvTqView = view;
        // Debouncing listener drops clicks that arrive in quick succession before they reach
        // onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_all_money, "method 'onViewClick'");
        this.tvSetAllMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawalActivity target = this.target;
        // Only one unbind is allowed; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMoney = null;
        target.tv_all_money = null;

        this.tvTqView.setOnClickListener(null);
        this.tvTqView = null;
        this.tvSetAllMoneyView.setOnClickListener(null);
        this.tvSetAllMoneyView = null;
    }
}
