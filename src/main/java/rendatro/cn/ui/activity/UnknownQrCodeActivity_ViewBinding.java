/*
 * Binds UnknownQrCodeActivity's top bar and result text view and nulls them on unbind. Binding
 * throws if either id is missing or the view has the wrong type.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class UnknownQrCodeActivity_ViewBinding implements Unbinder {
  private UnknownQrCodeActivity target;

  public UnknownQrCodeActivity_ViewBinding(UnknownQrCodeActivity target) {
    // The single-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UnknownQrCodeActivity_ViewBinding(UnknownQrCodeActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was cleared by the first.
    UnknownQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.tvResult = null;
  }
}
