/*
 * Binds the top bar and the email text into EmailSettingActivity's fields. It also attaches a
 * debounced click listener to the change button, which has no field and calls onViewClicked
 * without arguments. unbind nulls both fields and removes that listener, and a second call throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class EmailSettingActivity_ViewBinding implements Unbinder {
  private EmailSettingActivity target;

  private View btChangeView;

  public EmailSettingActivity_ViewBinding(EmailSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailSettingActivity_ViewBinding(final EmailSettingActivity target, View source) {
    this.target = target;

    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    // Only the view is kept, so unbind can clear its listener.
    View view = Utils.findRequiredView(source, R.id.bt_change, "method 'onViewClicked'");
    btChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmailSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTop = null;
    target.mTvEmail = null;

    btChangeView.setOnClickListener(null);
    btChangeView = null;
  }
}
