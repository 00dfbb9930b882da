/*
 * Binds RedOtherSerialListActivity's eight widgets and routes taps on the back button and bottom
 * bar to its onViewClicked. The one-argument constructor binds against the window's decor view.
 * The two-argument constructor does the lookups and attaches the listeners, and unbind clears
 * fields and listeners. Because unbind nulls target, a second unbind throws.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;

public class RedOtherSerialListActivity_ViewBinding implements Unbinder {
  private RedOtherSerialListActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view7f090337;

  private View view7f090225;

  @UiThread
  public RedOtherSerialListActivity_ViewBinding(RedOtherSerialListActivity target) {
    // The activity's whole window is the root, so every id below must be somewhere in its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedOtherSerialListActivity_ViewBinding(final RedOtherSerialListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or the view is of
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_red_record, "field 'mRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_fenpei = Utils.findRequiredViewAsType(source, R.id.ll_fenpei, "field 'll_fenpei'", LinearLayout.class);
    target.et_red_ordinary = Utils.findRequiredViewAsType(source, R.id.et_red_ordinary, "field 'et_red_ordinary'", MoneyEditText.class);
    target.mTv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTv_year'", TextView.class);
    target.tv_All = Utils.findRequiredViewAsType(source, R.id.tv_All, "field 'tv_All'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f090337 = view;
    // Both listeners forward to the same onViewClicked, which switches on the view id; debouncing
    // drops a repeat tap that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onViewClicked'");
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedOtherSerialListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.smartRefreshLayout = null;
    target.tv_all = null;
    target.tv_title = null;
    target.ll_fenpei = null;
    target.et_red_ordinary = null;
    target.mTv_year = null;
    target.tv_All = null;

    view7f090337.setOnClickListener(null);
    view7f090337 = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
  }
}
