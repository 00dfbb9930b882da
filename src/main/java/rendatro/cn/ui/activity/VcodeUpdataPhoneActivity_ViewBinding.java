/*
 * Binds the six views of VcodeUpdataPhoneActivity to its fields and routes clicks on bt_timer and
 * no_sms_received to onViewClicked. Each click listener is a DebouncingOnClickListener, which
 * ignores clicks that come too soon after a previous one. The two clicked views are kept in fields
 * so unbind can detach their listeners. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class VcodeUpdataPhoneActivity_ViewBinding implements Unbinder {
  private VcodeUpdataPhoneActivity target;

  private View view7f0900ba;

  private View view7f09051b;

  public VcodeUpdataPhoneActivity_ViewBinding(VcodeUpdataPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VcodeUpdataPhoneActivity_ViewBinding(final VcodeUpdataPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mEtVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mEtVcode'", PhoneCode.class);
    target.tv_phone_head = Utils.findRequiredViewAsType(source, R.id.tv_phone_head, "field 'tv_phone_head'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // findRequiredView fetches the view untyped, so it can be cast into mBtTimer and also receive
    // the click listener. castView throws if the view is not a TimerButton.
    view = Utils.findRequiredView(source, R.id.bt_timer, "field 'mBtTimer' and method 'onViewClicked'");
    target.mBtTimer = Utils.castView(view, R.id.bt_timer, "field 'mBtTimer'", TimerButton.class);
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    // This view has no field in the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.no_sms_received, "method 'onViewClicked'");
    view7f09051b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VcodeUpdataPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtVcode = null;
    target.tv_phone_head = null;
    target.mTvPhone = null;
    target.mBtTimer = null;
    target.mBtConfirm = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes, which capture target.
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f09051b.setOnClickListener(null);
    view7f09051b = null;
  }
}
