/*
 * Connects SelectGroupMembersActivity's eight annotated fields to views found by id under a root
 * view, and unbind sets them back to null. No click handling is wired here; the activity sets its
 * own listeners in initListener.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class SelectGroupMembersActivity_ViewBinding implements Unbinder {
  private SelectGroupMembersActivity target;

  /**
   * The window's decor view serves as the root, so ids are looked up across the whole activity
   * layout.
   */
  public SelectGroupMembersActivity_ViewBinding(SelectGroupMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view has another type, so the layout must
   * contain every listed view.
   */
  public SelectGroupMembersActivity_ViewBinding(SelectGroupMembersActivity target, View source) {
    this.target = target;

    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitles = Utils.findRequiredViewAsType(source, R.id.tv_titles, "field 'tvTitles'", TextView.class);
    target.tvCancels = Utils.findRequiredViewAsType(source, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    target.tv_ait_all = Utils.findRequiredViewAsType(source, R.id.tv_ait_all, "field 'tv_ait_all'", TextView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.ll_ait_all = Utils.findRequiredViewAsType(source, R.id.ll_ait_all, "field 'll_ait_all'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SelectGroupMembersActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.mRecyclerView = null;
    target.tvTitles = null;
    target.tvCancels = null;
    target.tv_ait_all = null;
    target.llSearch = null;
    target.ll_ait_all = null;
  }
}
