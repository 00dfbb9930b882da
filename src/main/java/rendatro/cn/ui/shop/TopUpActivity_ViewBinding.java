/*
 * Connects TopUpActivity to its layout. The constructor looks up the top bar and the amount field
 * by ID, stores them in the activity's fields, and sends bt_topup clicks to onViewClicked through
 * a DebouncingOnClickListener. unbind clears those fields and the click listener, and it can
 * succeed only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.TopBarView;

public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  private View bt_topup;

  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // The window's decor view is used as the root for every ID lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    target.tbv_top = Utils.findRequiredViewAsType(source, R.id.tbv_top, "field 'tbv_top'", TopBarView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_topup, "method 'onViewClicked'");
    bt_topup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TopUpActivity target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbv_top = null;
    target.et_money = null;

    bt_topup.setOnClickListener(null);
    bt_topup = null;
  }
}
