/*
 * Binds a RandomFragment's widgets from a given root view and routes taps on the send button to
 * the fragment's onViewClicked. The constructor fills five fields and attaches one click listener;
 * unbind clears them all, and a second unbind throws because the target is already gone.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;

public class RandomFragment_ViewBinding implements Unbinder {
  private RandomFragment target;

  /**
   * Kept so unbind can detach the send button's click listener after the fragment's fields are
   * cleared.
   */
  private View view7f090857;

  @UiThread
  public RandomFragment_ViewBinding(final RandomFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another type, so binding fails fast on a mismatched layout.
    target.et_red_number = Utils.findRequiredViewAsType(source, R.id.et_red_number, "field 'et_red_number'", EditText.class);
    target.tv_group_people_number = Utils.findRequiredViewAsType(source, R.id.tv_group_people_number, "field 'tv_group_people_number'", TextView.class);
    target.et_random_red = Utils.findRequiredViewAsType(source, R.id.et_random_red, "field 'et_random_red'", MoneyEditText.class);
    target.et_money_content = Utils.findRequiredViewAsType(source, R.id.et_money_content, "field 'et_money_content'", EditText.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_red_packet, "method 'onViewClicked'");
    view7f090857 = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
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
    RandomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.et_red_number = null;
    target.tv_group_people_number = null;
    target.et_random_red = null;
    target.et_money_content = null;
    target.tv_total_money = null;

    view7f090857.setOnClickListener(null);
    view7f090857 = null;
  }
}
