/*
 * Binds the top bar and the three price fields of BBManagerActivity by id, and wires the fl_save
 * view to onViewClick. The click goes through DebouncingOnClickListener, which ignores repeated
 * clicks in quick succession, so a double tap saves once. unbind clears the fields and detaches
 * the listener, and it may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class BBManagerActivity_ViewBinding implements Unbinder {
  private BBManagerActivity target;

  private View flSaveView;

  public BBManagerActivity_ViewBinding(BBManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BBManagerActivity_ViewBinding(final BBManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.pricePlay = Utils.findRequiredViewAsType(source, R.id.price_play, "field 'pricePlay'", EditText.class);
    target.priceTrain = Utils.findRequiredViewAsType(source, R.id.price_train, "field 'priceTrain'", EditText.class);
    target.priceLove = Utils.findRequiredViewAsType(source, R.id.price_love, "field 'priceLove'", EditText.class);
    // The save view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.fl_save, "method 'onViewClick'");
    flSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BBManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.pricePlay = null;
    target.priceTrain = null;
    target.priceLove = null;

    // Removing the listener stops a late click from calling into the unbound activity.
    flSaveView.setOnClickListener(null);
    flSaveView = null;
  }
}
