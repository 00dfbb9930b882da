/*
 * Connects OrdinaryFragment's annotated view fields to views found in the inflated layout. Clicks
 * on the send view go to onViewClicked through a DebouncingOnClickListener, which keeps rapid
 * repeat taps from firing again. unbind undoes every binding and throws if it is called a second
 * time.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;

public class OrdinaryFragment_ViewBinding implements Unbinder {
  private OrdinaryFragment target;

  /**
   * Kept separately from the fragment field so unbind can still remove the click listener after
   * the fragment's references are nulled.
   */
  private View sendRedPacketView;

  public OrdinaryFragment_ViewBinding(final OrdinaryFragment target, View source) {
    this.target = target;

    target.et_red_number = Utils.findRequiredViewAsType(source, R.id.et_red_number, "field 'et_red_number'", EditText.class);
    target.tv_group_people_number = Utils.findRequiredViewAsType(source, R.id.tv_group_people_number, "field 'tv_group_people_number'", TextView.class);
    target.et_red_ordinary = Utils.findRequiredViewAsType(source, R.id.et_red_ordinary, "field 'et_red_ordinary'", MoneyEditText.class);
    target.et_money_content = Utils.findRequiredViewAsType(source, R.id.et_money_content, "field 'et_money_content'", EditText.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names
    // both the field and the click method for that error.
    view = Utils.findRequiredView(source, R.id.tv_send_red_packet, "field 'tv_send_red_packet' and method 'onViewClicked'");
    target.tv_send_red_packet = Utils.castView(view, R.id.tv_send_red_packet, "field 'tv_send_red_packet'", TextView.class);
    sendRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrdinaryFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_red_number = null;
    target.tv_group_people_number = null;
    target.et_red_ordinary = null;
    target.et_money_content = null;
    target.tv_total_money = null;
    target.tv_send_red_packet = null;

    // Removing the listener drops the view's reference to this binding, and through it the
    // fragment.
    sendRedPacketView.setOnClickListener(null);
    sendRedPacketView = null;
  }
}
