/*
 * Binds SmsCodeActivity's view fields to the views of its layout, routes clicks on seven views to
 * onViewClicked, and undoes all of this in unbind. The one-argument constructor searches the
 * activity's window decor view. Views needed both as a field and as a click source are fetched
 * once with findRequiredView and then cast. The rest use findRequiredViewAsType. Each clickable
 * view is kept in its own field so unbind can remove its listener.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SmsCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null in unbind, and that null is how a second unbind is
   * detected.
   */
  private SmsCodeActivity target;

  private View view7f090343;

  private View view7f0900b7;

  private View view7f0900ae;

  private View view7f09072a;

  private View view7f090824;

  private View view7f09011a;

  private View view7f090537;

  public SmsCodeActivity_ViewBinding(SmsCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmsCodeActivity_ViewBinding(final SmsCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source or the view has another
    // type. The quoted text names the field or method in that error.
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", LinearLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    view7f090343 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables after the current one,
    // then calls doClick, which forwards to the activity.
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
    target.mAreaCode = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'mAreaCode'", EditText.class);
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.tvLoginTitleTip = Utils.findRequiredViewAsType(source, R.id.hint_title_tip, "field 'tvLoginTitleTip'", TextView.class);
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLoginType = Utils.findRequiredViewAsType(source, R.id.ll_login_type, "field 'llLoginType'", LinearLayout.class);
    // These views have no field in the activity; only their listener is set, but the layout must
    // still contain them.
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
    SmsCodeActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding. Later code, such as the
    // delayed runnable in SmsCodeActivity, has to check them for null.
    target.tvRead = null;
    target.mEtPwd = null;
    target.mIvClear = null;
    target.mTvCountry = null;
    target.mBtNext = null;
    target.mAreaCode = null;
    target.llPolicy = null;
    target.tvLoginTitle = null;
    target.tvLoginTitleTip = null;
    target.tvLoginType = null;
    target.flHeader = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.llLoginType = null;

    // Listeners are removed from the stored views so those views no longer reach the activity
    // through them.
    view7f090343.setOnClickListener(null);
    view7f090343 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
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
