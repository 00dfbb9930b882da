/*
 * Looks up the nine views of the password screen under the given root, which is the window's decor
 * view by default, and stores them in the activity's fields, failing on a missing or wrongly typed
 * view. No listeners are attached here, because the activity sets them itself in initListener.
 * unbind nulls every field and may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvMultipleChoice = Utils.findRequiredViewAsType(source, R.id.tv_multiple_choice, "field 'tvMultipleChoice'", TextView.class);
    target.etOldPd = Utils.findRequiredViewAsType(source, R.id.et_old_pd, "field 'etOldPd'", EditText.class);
    target.ivClear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'ivClear1'", ImageView.class);
    target.etNewPd = Utils.findRequiredViewAsType(source, R.id.et_new_pd, "field 'etNewPd'", EditText.class);
    target.ivClear2 = Utils.findRequiredViewAsType(source, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
    target.etNewPdOk = Utils.findRequiredViewAsType(source, R.id.et_new_pd_ok, "field 'etNewPdOk'", EditText.class);
    target.ivClear3 = Utils.findRequiredViewAsType(source, R.id.iv_clear3, "field 'ivClear3'", ImageView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The target is cleared before the fields, so a repeat call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvMultipleChoice = null;
    target.etOldPd = null;
    target.ivClear1 = null;
    target.etNewPd = null;
    target.ivClear2 = null;
    target.etNewPdOk = null;
    target.ivClear3 = null;
    target.tvForgetPassword = null;
  }
}
