/*
 * Looks up the four views of a BCIDSettingActivity from a root view and stores them in the
 * activity's fields. Clicks on the next button are routed to onViewClicked. unbind later clears
 * those fields and the listener, and may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class BCIDSettingActivity_ViewBinding implements Unbinder {
  private BCIDSettingActivity target;

  private View view7f0900b7;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public BCIDSettingActivity_ViewBinding(BCIDSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BCIDSettingActivity_ViewBinding(final BCIDSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // The button is fetched once as a plain View so the same reference can be cast into mBtNext
    // and also kept in view7f0900b7, which unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BCIDSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTop = null;
    target.mEtUserName = null;
    target.mTvTip = null;
    target.mBtNext = null;

    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
