/*
 * Binds MyBankListActivity's RecyclerView to a view under a root view and sends clicks on the add
 * row to onViewClicked. The root is the window's decor view when none is given. A missing or
 * wrongly typed view makes the constructor throw. unbind clears the field and the listener, and it
 * may run only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class MyBankListActivity_ViewBinding implements Unbinder {
  private MyBankListActivity target;

  /**
   * Holds the add row found by ll_add_address so unbind can detach it.
   */
  private View llAddAddressView;

  public MyBankListActivity_ViewBinding(MyBankListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBankListActivity_ViewBinding(final MyBankListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.address_List, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_address, "method 'onViewClicked'");
    llAddAddressView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so one tap opens one add screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyBankListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    llAddAddressView.setOnClickListener(null);
    llAddAddressView = null;
  }
}
