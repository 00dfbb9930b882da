/*
 * Binds the top bar, the collection list and the no-result view of the collection sub-list screen
 * into the activity's fields. Lookups throw if an id is missing or a view has a different type.
 * There are no click listeners, so unbind only nulls the three fields, and it throws if called a
 * second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.TopBarView;

public class CollectionSubListActivity_ViewBinding implements Unbinder {
  private CollectionSubListActivity target;

  public CollectionSubListActivity_ViewBinding(CollectionSubListActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionSubListActivity_ViewBinding(CollectionSubListActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
    target.rlCollectList = Utils.findRequiredViewAsType(source, R.id.rl_collect_list, "field 'rlCollectList'", RecyclerView.class);
    target.mNoResultView = Utils.findRequiredViewAsType(source, R.id.mNoResultView, "field 'mNoResultView'", SearchNoResultView.class);
  }

  @Override
  public void unbind() {
    CollectionSubListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rlCollectList = null;
    target.mNoResultView = null;
  }
}
