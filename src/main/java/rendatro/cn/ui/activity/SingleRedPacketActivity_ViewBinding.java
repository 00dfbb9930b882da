/*
 * Binds SingleRedPacketActivity to its layout through ButterKnife helpers: the constructor finds
 * each bound view in a source view, assigns it to the matching activity field, and routes clicks
 * on the group label and the send button to onViewClicked. The two clickable views are kept so
 * that unbind can detach their listeners, and unbind also clears every bound field and may run
 * only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MoneyEditText;

public class SingleRedPacketActivity_ViewBinding implements Unbinder {
  private SingleRedPacketActivity target;

  /**
   * Clickable views kept only so unbind can remove their click listeners.
   */
  private View view7f090789;

  private View view7f090857;

  public SingleRedPacketActivity_ViewBinding(SingleRedPacketActivity target) {
    // Binding against an activity searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SingleRedPacketActivity_ViewBinding(SingleRedPacketActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time when a view id is absent from the layout, and the
    // message names the field or method that needed it.
    target.et_money_content = Utils.findRequiredViewAsType(source, R.id.et_money_content, "field 'et_money_content'", EditText.class);
    target.etMoneyContent = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoneyContent'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_exclusive_red_send_who, "field 'tv_exclusive_red_send_who' and method 'onViewClicked'");
    target.tv_exclusive_red_send_who = Utils.castView(view, R.id.tv_exclusive_red_send_who, "field 'tv_exclusive_red_send_who'", TextView.class);
    view7f090789 = view;
    // Debouncing listeners ignore a click that arrives in quick succession after another handled
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The send button is not stored in a field; it is only wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_send_red_packet, "method 'onViewClicked'");
    view7f090857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleRedPacketActivity target = this.target;
    // A second call to unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_money_content = null;
    target.etMoneyContent = null;
    target.tv_exclusive_red_send_who = null;
    target.tv_total_money = null;
    target.icon = null;

    // Removes the listeners so the views no longer hold references back to the activity.
    view7f090789.setOnClickListener(null);
    view7f090789 = null;
    view7f090857.setOnClickListener(null);
    view7f090857 = null;
  }
}
