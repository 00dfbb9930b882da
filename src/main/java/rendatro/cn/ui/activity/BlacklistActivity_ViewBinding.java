/*
 * Looks up the activity's RecyclerView and tips TextView by id and assigns them into its fields,
 * searching the window's decor view when no root view is given. Unbind sets those fields to null
 * and releases the activity.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlacklistActivity_ViewBinding(BlacklistActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.tvBlTips = Utils.findRequiredViewAsType(source, R.id.tv_bl_tips, "field 'tvBlTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BlacklistActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvBlTips = null;
  }
}
