/*
 * Connects SmsCodeNextActivity's seven view fields to the views in its layout and clears them on
 * unbind. Each lookup throws an exception naming the field if the id is missing from the source
 * view or the view has another type.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class SmsCodeNextActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null value to detect a repeat
   * call.
   */
  private SmsCodeNextActivity target;

  public SmsCodeNextActivity_ViewBinding(SmsCodeNextActivity target) {
    // Without an explicit root, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SmsCodeNextActivity_ViewBinding(SmsCodeNextActivity target, View source) {
    this.target = target;

    target.mEtVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mEtVcode'", PhoneCode.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mBtTimer = Utils.findRequiredViewAsType(source, R.id.bt_timer, "field 'mBtTimer'", TimerButton.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.input_container = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'input_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SmsCodeNextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVcode = null;
    target.mTopBar = null;
    target.mBtTimer = null;
    target.mTvPhone = null;
    target.tv_password_login = null;
    target.pbLoading = null;
    target.input_container = null;
  }
}
