/*
 * Connects CollectSearchActivity's title bar and result list fields to their views by id, and
 * clears them again on unbind.
 */
package rendatro.cn.ui.fragment.chat.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class CollectSearchActivity_ViewBinding implements Unbinder {

  private CollectSearchActivity target;

  public CollectSearchActivity_ViewBinding(CollectSearchActivity target) {
    // With no root view given, the window's decor view is searched, so both ids must be in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public CollectSearchActivity_ViewBinding(CollectSearchActivity target,View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'topBarView'", TopBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {

    CollectSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running twice.
    this.target = null;
    target.topBarView = null;
    target.mRecyclerView = null;
  }

}
