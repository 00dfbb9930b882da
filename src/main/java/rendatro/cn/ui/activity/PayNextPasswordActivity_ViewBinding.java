/*
 * Assigns PayNextPasswordActivity's etPayPassword and tv_des from its layout and clears both again
 * in unbind(), which throws if called a second time. The one-argument constructor looks the views
 * up in the window's decor view, so the layout must already be set.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.PayPwdEditText;

public class PayNextPasswordActivity_ViewBinding implements Unbinder {
  private PayNextPasswordActivity target;

  public PayNextPasswordActivity_ViewBinding(PayNextPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayNextPasswordActivity_ViewBinding(PayNextPasswordActivity target, View source) {
    this.target = target;

    target.etPayPassword = Utils.findRequiredViewAsType(source, R.id.et_pay_password, "field 'etPayPassword'", PayPwdEditText.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  public void unbind() {
    PayNextPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPayPassword = null;
    target.tv_des = null;
  }
}
