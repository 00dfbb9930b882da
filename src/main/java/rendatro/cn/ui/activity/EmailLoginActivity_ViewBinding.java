/*
 * Binds EmailLoginActivity's views and click handling from a root view. Three views (clear, next,
 * phone login) are stored in fields and also get listeners. Two (agreement, policy) only get
 * listeners, and the rest are plain fields. Every listener passes the clicked view to
 * onViewClicked, which switches on its id. unbind nulls the fields and detaches each listener, so
 * the views no longer hold the activity.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.EmailAutoCompleteSpinner;

public class EmailLoginActivity_ViewBinding implements Unbinder {
  private EmailLoginActivity target;

  /**
   * Kept only so unbind can detach the listener set on this view; the four View fields below serve
   * the same purpose.
   */
  private View ivClearView;

  private View btNextView;

  private View phoneLoginView;

  private View tvAgreementView;

  private View tvPolicyView;

  public EmailLoginActivity_ViewBinding(EmailLoginActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.emailAutoCompleteSpinner = Utils.findRequiredViewAsType(source, R.id.emailAutoCompleteSpinner, "field 'emailAutoCompleteSpinner'", EmailAutoCompleteSpinner.class);
    // findRequiredView and castView split the lookup from the type check, so the raw View stays
    // available for the listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.btn_loading, "field 'mIvLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'mTvPhoneLogin' and method 'onViewClicked'");
    target.mTvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'mTvPhoneLogin'", TextView.class);
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hint_title = Utils.findRequiredViewAsType(source, R.id.hint_title, "field 'hint_title'", TextView.class);
    target.hint_title_tip = Utils.findRequiredViewAsType(source, R.id.hint_title_tip, "field 'hint_title_tip'", TextView.class);
    // This view gets no activity field; only the listener is attached and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    tvPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoginActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.emailAutoCompleteSpinner = null;
    target.mIvClear = null;
    target.mBtNext = null;
    target.mIvLoading = null;
    target.mTvPhoneLogin = null;
    target.hint_title = null;
    target.hint_title_tip = null;

    // Each view referenced here is non-null, because the constructor fails on any missing view.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
  }
}
