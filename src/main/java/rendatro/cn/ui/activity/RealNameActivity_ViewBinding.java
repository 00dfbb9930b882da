/*
 * Binds RealNameActivity's name and ID fields from the given root and sends debounced clicks on
 * fl_save to onViewClick. unbind nulls those fields, detaches the listener, and throws if it is
 * called a second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  private View fl_saveView;

  public RealNameActivity_ViewBinding(RealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_save, "method 'onViewClick'");
    // fl_save has no field in the activity, so this reference is the only way unbind can reach the
    // view to remove its listener.
    fl_saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCard = null;

    fl_saveView.setOnClickListener(null);
    fl_saveView = null;
  }
}
