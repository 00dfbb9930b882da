/*
 * Binds the five views of VcodeUpdataEmailActivity to its fields by resource id and clears them
 * again. The one-argument constructor searches the activity's window decor view.
 * Utils.findRequiredViewAsType throws if a view is absent or of the wrong type, and names the
 * field in its message.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class VcodeUpdataEmailActivity_ViewBinding implements Unbinder {
  private VcodeUpdataEmailActivity target;

  public VcodeUpdataEmailActivity_ViewBinding(VcodeUpdataEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VcodeUpdataEmailActivity_ViewBinding(VcodeUpdataEmailActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mEtVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mEtVcode'", PhoneCode.class);
    target.mBtTimer = Utils.findRequiredViewAsType(source, R.id.bt_timer, "field 'mBtTimer'", TimerButton.class);
    target.mBtConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    VcodeUpdataEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above makes a second unbind call
    // throw.
    this.target = null;

    target.mTopBar = null;
    target.mTvEmail = null;
    target.mEtVcode = null;
    target.mBtTimer = null;
    target.mBtConfirm = null;
  }
}
