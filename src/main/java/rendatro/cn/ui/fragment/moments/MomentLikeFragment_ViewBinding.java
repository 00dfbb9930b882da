/*
 * Attaches MomentLikeFragment's refresh layout and RecyclerView from a source view when built;
 * unbind nulls them again.
 */
package rendatro.cn.ui.fragment.moments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class MomentLikeFragment_ViewBinding implements Unbinder {
  private MomentLikeFragment target;

  public MomentLikeFragment_ViewBinding(MomentLikeFragment target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is another type; the quoted text names the field in
    // the error.
    target.srfList = Utils.findRequiredViewAsType(source, R.id.srf_list, "field 'srfList'", SmartRefreshLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MomentLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.srfList = null;
    target.rlList = null;
  }
}
