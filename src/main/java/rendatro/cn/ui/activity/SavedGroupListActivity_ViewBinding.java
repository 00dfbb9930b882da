/*
 * Binds the saved-group list screen's top bar, chat list RecyclerView and empty-data page into
 * SavedGroupListActivity's fields, and nulls them on unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SavedGroupListActivity_ViewBinding implements Unbinder {
  private SavedGroupListActivity target;

  public SavedGroupListActivity_ViewBinding(SavedGroupListActivity target) {
    // The decor view is the search root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SavedGroupListActivity_ViewBinding(SavedGroupListActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    // The empty page is bound as a plain View with no cast, so any view type with that id is
    // accepted.
    target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
  }

  @Override
  public void unbind() {
    SavedGroupListActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mRvChatList = null;
    target.noDataPage = null;
  }
}
