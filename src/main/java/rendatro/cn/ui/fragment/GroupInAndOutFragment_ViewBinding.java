/*
 * Looks up the fragment's refresh layout and list by id in the inflated view and assigns them to
 * its fields, then nulls those fields on unbind.
 */
package rendatro.cn.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class GroupInAndOutFragment_ViewBinding implements Unbinder {
  private GroupInAndOutFragment target;

  public GroupInAndOutFragment_ViewBinding(GroupInAndOutFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is absent or the view has another type.
    target.srfList = Utils.findRequiredViewAsType(source, R.id.srf_list, "field 'srfList'", SmartRefreshLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupInAndOutFragment target = this.target;
    // Target is nulled just below, so a second unbind call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srfList = null;
    target.rlList = null;
  }
}
