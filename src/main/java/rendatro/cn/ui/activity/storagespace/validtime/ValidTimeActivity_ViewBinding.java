/*
 * Connects the activity's fields and click handler to views in its layout. The constructor looks
 * up the top bar and the four cache rows, casts each row to SettingList, and gives each row a
 * debouncing click listener that forwards to onViewClicked. It keeps its own reference to each row
 * so unbind can detach the listeners. unbind must be called once after binding, and it clears the
 * references on both sides.
 */
package rendatro.cn.ui.activity.storagespace.validtime;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class ValidTimeActivity_ViewBinding implements Unbinder {
  private ValidTimeActivity target;

  private View threeDaySlView;

  private View sevenDaySlView;

  private View oneMonthSlView;

  private View foreverSlView;

  @UiThread
  public ValidTimeActivity_ViewBinding(ValidTimeActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidTimeActivity_ViewBinding(final ValidTimeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description naming the field and, for the rows, the handler. That
    // description appears in the error raised when the id is missing or the view has the wrong
    // type.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.cache_three_day_sl, "field 'threeDaySl' and method 'onViewClicked'");
    target.threeDaySl = Utils.castView(view, R.id.cache_three_day_sl, "field 'threeDaySl'", SettingList.class);
    threeDaySlView = view;
    // The debouncing listener drops clicks that follow too closely after an accepted one, so a
    // double tap cannot save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_seven_day_sl, "field 'sevenDaySl' and method 'onViewClicked'");
    target.sevenDaySl = Utils.castView(view, R.id.cache_seven_day_sl, "field 'sevenDaySl'", SettingList.class);
    sevenDaySlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_one_month_sl, "field 'oneMonthSl' and method 'onViewClicked'");
    target.oneMonthSl = Utils.castView(view, R.id.cache_one_month_sl, "field 'oneMonthSl'", SettingList.class);
    oneMonthSlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_forever_sl, "field 'foreverSl' and method 'onViewClicked'");
    target.foreverSl = Utils.castView(view, R.id.cache_forever_sl, "field 'foreverSl'", SettingList.class);
    foreverSlView = view;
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
    ValidTimeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.threeDaySl = null;
    target.sevenDaySl = null;
    target.oneMonthSl = null;
    target.foreverSl = null;

    // Listeners are removed before the views are dropped, so the rows no longer hold handlers that
    // point at the activity.
    threeDaySlView.setOnClickListener(null);
    threeDaySlView = null;
    sevenDaySlView.setOnClickListener(null);
    sevenDaySlView = null;
    oneMonthSlView.setOnClickListener(null);
    oneMonthSlView = null;
    foreverSlView.setOnClickListener(null);
    foreverSlView = null;
  }
}
