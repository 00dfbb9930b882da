/*
 * Connects WalletDetailActivity to its layout. The constructor looks up the top bar, the balance
 * view and the charge button by ID and stores them in the activity's fields. The activity attaches
 * the click listeners itself. unbind sets the three fields to null and throws if the bindings were
 * already cleared.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyTextView;
import rendatro.cn.widget.TopBarView;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
    // The window's decor view is used as the root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WalletDetailActivity_ViewBinding(WalletDetailActivity target, View source) {
    this.target = target;

    target.tbv_top = Utils.findRequiredViewAsType(source, R.id.tbv_top, "field 'tbv_top'", TopBarView.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'moneyTextView'", MoneyTextView.class);
    target.bt_charge = Utils.findRequiredViewAsType(source, R.id.bt_charge, "field 'bt_charge'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletDetailActivity target = this.target;
    // Only the first unbind gets past this check, because target is set to null right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv_top = null;
    target.moneyTextView = null;
    target.bt_charge = null;
  }
}
