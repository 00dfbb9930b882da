/*
 * Binds LoginActivity's view fields and click handlers to its layout and detaches them on unbind.
 * The constructor looks up each required view and casts it where a field exists. For eight views
 * it installs a DebouncingOnClickListener that forwards to target.onViewClicked, so one method on
 * the activity handles every click. Those eight views are also kept in the view7f fields, which
 * unbind uses to remove the listeners after clearing the activity's fields; unbind may run only
 * once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind can remove that
   * listener; they are written only in the constructor.
   */
  private View view7f090343;

  private View view7f0900b7;

  private View view7f0900af;

  private View view7f0900ae;

  private View view7f09072a;

  private View view7f090824;

  private View view7f09011a;

  private View view7f090537;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: it is found by id, cast into a field where one
    // exists, stored, and then given a listener.
    View view;
    target.tvTermTips = Utils.findRequiredViewAsType(source, R.id.tv_term_tips, "field 'tvTermTips'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", LinearLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // The message names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    view7f090343 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it already handled, so
    // rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.btn_loading, "field 'mIvLoading'", ProgressBar.class);
    target.mAreaCode = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'mAreaCode'", EditText.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.tvLoginTitleTip = Utils.findRequiredViewAsType(source, R.id.hint_title_tip, "field 'tvLoginTitleTip'", TextView.class);
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_change_vcode, "field 'btChangeVcode' and method 'onViewClicked'");
    target.btChangeVcode = Utils.castView(view, R.id.bt_change_vcode, "field 'btChangeVcode'", TextView.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLoginType = Utils.findRequiredViewAsType(source, R.id.ll_login_type, "field 'llLoginType'", LinearLayout.class);
    target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
    // This view and the four after it have no field on the activity; they are looked up only to
    // attach the click handler.
    view = Utils.findRequiredView(source, R.id.bt_change_pwd, "method 'onViewClicked'");
    view7f0900ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view7f09072a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    view7f090824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_select_country, "method 'onViewClicked'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onViewClicked'");
    view7f090537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first, so the activity holds no view references after unbind.
    target.tvTermTips = null;
    target.tvRead = null;
    target.mEtPwd = null;
    target.mIvClear = null;
    target.mTvCountry = null;
    target.mBtNext = null;
    target.mIvLoading = null;
    target.mAreaCode = null;
    target.tvLoginTitle = null;
    target.tvLoginTitleTip = null;
    target.tvLoginType = null;
    target.flHeader = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.btChangeVcode = null;
    target.llLoginType = null;
    target.cb_read = null;

    // Listeners are removed before each stored view is dropped; the eight pairs match the eight
    // listeners set in the constructor.
    view7f090343.setOnClickListener(null);
    view7f090343 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f09072a.setOnClickListener(null);
    view7f09072a = null;
    view7f090824.setOnClickListener(null);
    view7f090824 = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f090537.setOnClickListener(null);
    view7f090537 = null;
  }
}
