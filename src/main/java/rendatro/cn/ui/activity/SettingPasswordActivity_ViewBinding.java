/*
 * Connects the password activity's six view fields to views looked up by id under a root view, and
 * sets them back to null on unbind. The single-argument constructor uses the activity window's
 * decor view as that root.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  private SettingPasswordActivity target;

  /**
   * The decor view only contains the layout's views after the content view is set, so binding must
   * happen after that.
   */
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type; the quoted field
    // name is used in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvMultipleChoice = Utils.findRequiredViewAsType(source, R.id.tv_multiple_choice, "field 'tvMultipleChoice'", TextView.class);
    target.etPswd = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'etPswd'", EditText.class);
    target.ivClear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'ivClear1'", ImageView.class);
    target.etOkPwd = Utils.findRequiredViewAsType(source, R.id.et_ok_pwd, "field 'etOkPwd'", EditText.class);
    target.ivClear2 = Utils.findRequiredViewAsType(source, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingPasswordActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so this binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.ivBack = null;
    target.tvMultipleChoice = null;
    target.etPswd = null;
    target.ivClear1 = null;
    target.etOkPwd = null;
    target.ivClear2 = null;
  }
}
