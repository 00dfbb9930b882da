/*
 * Finds the five views of RedPacketDetailActivity by id and assigns them to its fields. unbind
 * clears those fields and detaches the target.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

/**
 * @ Description: 红包详情
 */
public class RedPacketDetailActivity_ViewBinding implements Unbinder {
  private RedPacketDetailActivity target;

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target) {
    // Without an explicit root, the views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // field name is included in the message.
    target.iv_red_people_head = Utils.findRequiredViewAsType(source, R.id.iv_red_people_head, "field 'iv_red_people_head'", ImageView.class);
    target.tv_send_name = Utils.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tv_send_name'", TextView.class);
    target.tv_send_red_content = Utils.findRequiredViewAsType(source, R.id.tv_send_red_content, "field 'tv_send_red_content'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_red_people, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetailActivity target = this.target;
    // The target is nulled first, so a second unbind call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_red_people_head = null;
    target.tv_send_name = null;
    target.tv_send_red_content = null;
    target.tv_total_money = null;
    target.mRecyclerView = null;
  }
}
