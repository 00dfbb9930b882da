/*
 * Binds QrLoginActivity's two text lines, four tappable controls and progress bar into its fields,
 * and sends debounced clicks on those four controls and tv_relogin to onViewClicked; unbind clears
 * both. The constructor first finds each clickable view untyped and keeps it for its listener,
 * then casts it into the activity's typed field. unbind nulls the activity fields, then detaches
 * the listeners through the kept references. Calling it a second time throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class QrLoginActivity_ViewBinding implements Unbinder {
  private QrLoginActivity target;

  /**
   * These are untyped references to the five clickable views. unbind uses them to detach listeners
   * after it has nulled the typed activity fields.
   */
  private View tv_loginView;

  private View tv_reloginView;

  private View tv_scanloginView;

  private View iv_cancelView;

  private View tv_cancelView;

  public QrLoginActivity_ViewBinding(QrLoginActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public QrLoginActivity_ViewBinding(final QrLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tv_line1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tv_line1'", TextView.class);
    target.tv_line2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tv_line2'", TextView.class);
    // findRequiredView throws if the id is absent. castView then checks that the view is a
    // TextView before storing it, and throws with the description string if it is not.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    tv_loginView = view;
    // A debounced listener ignores a repeat tap that arrives before its reset, so one double tap
    // does not send two login requests through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relogin, "field 'tv_relogin' and method 'onViewClicked'");
    target.tv_relogin = Utils.castView(view, R.id.tv_relogin, "field 'tv_relogin'", TextView.class);
    tv_reloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scanlogin, "field 'tv_scanlogin' and method 'onViewClicked'");
    target.tv_scanlogin = Utils.castView(view, R.id.tv_scanlogin, "field 'tv_scanlogin'", TextView.class);
    tv_scanloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pb_loading takes no clicks, so it is only looked up and cast, with no listener or kept
    // reference.
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'onViewClicked'");
    target.iv_cancel = Utils.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    iv_cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tv_cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QrLoginActivity target = this.target;
    // target is nulled first, so a repeated unbind throws instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_line1 = null;
    target.tv_line2 = null;
    target.tv_login = null;
    target.tv_relogin = null;
    target.tv_scanlogin = null;
    target.pb_loading = null;
    target.iv_cancel = null;
    target.tv_cancel = null;

    // The listeners are removed through the binding's own references because the activity fields
    // were nulled just above.
    tv_loginView.setOnClickListener(null);
    tv_loginView = null;
    tv_reloginView.setOnClickListener(null);
    tv_reloginView = null;
    tv_scanloginView.setOnClickListener(null);
    tv_scanloginView = null;
    iv_cancelView.setOnClickListener(null);
    iv_cancelView = null;
    tv_cancelView.setOnClickListener(null);
    tv_cancelView = null;
  }
}
