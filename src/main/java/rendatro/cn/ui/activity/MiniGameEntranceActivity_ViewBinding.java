/*
 * Assigns the mini-game screen's list and top bar fields from the layout and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the source.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class MiniGameEntranceActivity_ViewBinding implements Unbinder {
  private MiniGameEntranceActivity target;

  @UiThread
  public MiniGameEntranceActivity_ViewBinding(MiniGameEntranceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniGameEntranceActivity_ViewBinding(MiniGameEntranceActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBarView'", TopBarView.class);
  }

  @Override
  public void unbind() {
    MiniGameEntranceActivity target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopBarView = null;
  }
}
