/*
 * Connects the three @BindView fields of GroupListActivity to their views by id, and clears them
 * on unbind. The one-argument constructor searches the activity window's decor view. ButterKnife's
 * findRequiredViewAsType throws, naming the field, if a view is missing or has the wrong type.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  public GroupListActivity_ViewBinding(GroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.normalStateTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'normalStateTopBar'", TopBarView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // Nulling target makes unbind single-use, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalStateTopBar = null;
    target.mRefreshChatContent = null;
    target.mRvChatList = null;
  }
}
