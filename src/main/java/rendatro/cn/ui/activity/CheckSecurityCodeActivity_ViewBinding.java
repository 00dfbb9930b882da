/*
 * Connects the security-code screen's input field, clear icon and next button to the activity's
 * fields by id, throwing if any is missing or of the wrong type. unbind sets all three fields back
 * to null.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CheckSecurityCodeActivity_ViewBinding implements Unbinder {
  private CheckSecurityCodeActivity target;

  public CheckSecurityCodeActivity_ViewBinding(CheckSecurityCodeActivity target) {
    // With no source view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CheckSecurityCodeActivity_ViewBinding(CheckSecurityCodeActivity target, View source) {
    this.target = target;

    // The quoted name goes into the error raised when the id is missing or is not an EditText.
    target.etPswd = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'etPswd'", EditText.class);
    target.ivClear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'ivClear1'", ImageView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
  }

  @Override
  public void unbind() {
    CheckSecurityCodeActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPswd = null;
    target.ivClear1 = null;
    target.btNext = null;
  }
}
