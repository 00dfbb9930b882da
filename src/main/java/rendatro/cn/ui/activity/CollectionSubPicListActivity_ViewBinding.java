/*
 * Binds the collection list screen's top bar, list and no-result view into the activity's fields,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * the root, so it only works once the activity's content view has been set.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.TopBarView;

public class CollectionSubPicListActivity_ViewBinding implements Unbinder {
  private CollectionSubPicListActivity target;

  @UiThread
  public CollectionSubPicListActivity_ViewBinding(CollectionSubPicListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionSubPicListActivity_ViewBinding(CollectionSubPicListActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
    target.rlCollectList = Utils.findRequiredViewAsType(source, R.id.rl_collect_list, "field 'rlCollectList'", RecyclerView.class);
    target.mNoResultView = Utils.findRequiredViewAsType(source, R.id.mNoResultView, "field 'mNoResultView'", SearchNoResultView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionSubPicListActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rlCollectList = null;
    target.mNoResultView = null;
  }
}
