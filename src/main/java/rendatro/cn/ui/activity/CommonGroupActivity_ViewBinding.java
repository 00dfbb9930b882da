/*
 * Binds the top bar and conversation list of CommonGroupActivity from a root view into the
 * activity's fields, and nulls them in unbind. The one-argument constructor takes the window's
 * decor view as that root.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class CommonGroupActivity_ViewBinding implements Unbinder {
  private CommonGroupActivity target;

  @UiThread
  public CommonGroupActivity_ViewBinding(CommonGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonGroupActivity_ViewBinding(CommonGroupActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonGroupActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mRvChatList = null;
  }
}
