/*
 * Connects SelectMultiGroupMemberActivity's annotated fields to views found by id, and routes
 * clicks on the cancel text and the bottom bar to its onViewClicked. The one-argument constructor
 * searches the window's decor view; the other takes any root view. unbind clears every bound field
 * and both click listeners. A second unbind call throws IllegalStateException because target is
 * already null by then.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.AvatarSearchView;

public class SelectMultiGroupMemberActivity_ViewBinding implements Unbinder {
  private SelectMultiGroupMemberActivity target;

  /**
   * Kept so unbind can detach the cancel text's listener.
   */
  private View view7f0a0365;

  /**
   * Kept so unbind can detach the bottom bar's listener.
   */
  private View view7f0a00bd;

  public SelectMultiGroupMemberActivity_ViewBinding(SelectMultiGroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectMultiGroupMemberActivity_ViewBinding(final SelectMultiGroupMemberActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.avatarSearchView = Utils.findRequiredViewAsType(source, R.id.avatar_search_view, "field 'avatarSearchView'", AvatarSearchView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", FrameLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
    view7f0a0365 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, which helps keep
    // a double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onViewClicked'");
    view7f0a00bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectMultiGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarSearchView = null;
    target.mRvChatList = null;
    target.mRefreshChatContent = null;
    target.mLlTop = null;
    target.mTvDelete = null;
    target.mAddNumber = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    view7f0a0365.setOnClickListener(null);
    view7f0a0365 = null;
    view7f0a00bd.setOnClickListener(null);
    view7f0a00bd = null;
  }
}
