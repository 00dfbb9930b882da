/*
 * Binds the delete-member screen's fields to views looked up by id under a root view, and wires
 * the cancel and bottom views to onViewClicked. Each lookup is a required one, which in
 * ButterKnife throws if the view is missing or has the wrong type. unbind nulls every field,
 * detaches both click listeners, and throws IllegalStateException if it is called a second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.AvatarSearchView;

public class DeleteGroupMemberActivity_ViewBinding implements Unbinder {
  private DeleteGroupMemberActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields have been cleared.
   */
  private View tvCancelsView;

  private View flBottomView;

  public DeleteGroupMemberActivity_ViewBinding(DeleteGroupMemberActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteGroupMemberActivity_ViewBinding(final DeleteGroupMemberActivity target, View source) {
    this.target = target;

    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.avatarSearchView = Utils.findRequiredViewAsType(source, R.id.avatar_search_view, "field 'avatarSearchView'", AvatarSearchView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    View view;
    // The error text names both the field and the method, because this one view backs both of
    // them.
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
    target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
    tvCancelsView = view;
    // DebouncingOnClickListener filters rapid repeated taps before forwarding the click to the
    // activity's shared handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom' and method 'onViewClicked'");
    target.mFlBottom = Utils.castView(view, R.id.fl_bottom, "field 'mFlBottom'", LinearLayout.class);
    flBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteGroupMemberActivity target = this.target;
    // The target is cleared first, which marks the bindings as released and makes any later call
    // fail here.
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

    // The listeners are detached so that the views no longer call back into the activity after
    // unbinding.
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    flBottomView.setOnClickListener(null);
    flBottomView = null;
  }
}
