/*
 * Connects GroupAdminAddActivity's view fields to their views by id, and sends clicks on the
 * cancel text and the bottom bar to onViewClicked. Each view found is cast to the field's type,
 * with the field name passed along for error messages. The two clickable views are kept so that
 * unbind can detach their listeners. unbind also clears every field.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.AvatarSearchView;

public class GroupAdminAddActivity_ViewBinding implements Unbinder {
  private GroupAdminAddActivity target;

  private View view7f090747;

  private View view7f090225;

  @UiThread
  public GroupAdminAddActivity_ViewBinding(GroupAdminAddActivity target) {
    // Uses the window's decor view as the search root, so the content layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAdminAddActivity_ViewBinding(final GroupAdminAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.avatarSearchView = Utils.findRequiredViewAsType(source, R.id.avatar_search_view, "field 'avatarSearchView'", AvatarSearchView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    // Stored in view7f090747 so unbind can remove its listener. DebouncingOnClickListener drops
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
    target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
    view7f090747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom' and method 'onViewClicked'");
    target.mFlBottom = Utils.castView(view, R.id.fl_bottom, "field 'mFlBottom'", LinearLayout.class);
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdminAddActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.avatarSearchView = null;
    target.mRvChatList = null;
    target.mRefreshChatContent = null;
    target.mTvCancels = null;
    target.mLlTop = null;
    target.mFlBottom = null;
    target.mTvDelete = null;
    target.mAddNumber = null;

    // Removing the listeners means these views no longer refer to the activity after unbinding.
    view7f090747.setOnClickListener(null);
    view7f090747 = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
  }
}
