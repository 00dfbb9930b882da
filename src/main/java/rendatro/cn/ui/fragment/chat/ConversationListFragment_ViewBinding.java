/*
 * Wires ConversationListFragment's views by id through ButterKnife's Unbinder pattern: the
 * constructor looks up the chat list, the more button, the socket status label, the divider and
 * the refresh layout, failing if any required view is absent. The more button's debounced clicks
 * go to target.onViewClicked. unbind nulls every bound field and removes the click listener; it
 * may run only once.
 */
package rendatro.cn.ui.fragment.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.MSmartRefreshLayout;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  private View ivChatsMoreView;

  public ConversationListFragment_ViewBinding(final ConversationListFragment target, View source) {
    this.target = target;

    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    View view;
    // The more button is both a field and a click source; the raw view is kept in ivChatsMoreView
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_chats_more, "field 'mIvChatsMore' and method 'onViewClicked'");
    target.mIvChatsMore = Utils.castView(view, R.id.iv_chats_more, "field 'mIvChatsMore'", FrameLayout.class);
    ivChatsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvSocketStatus = Utils.findRequiredViewAsType(source, R.id.tv_socket_status, "field 'mTvSocketStatus'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", MSmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConversationListFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChatList = null;
    target.mIvChatsMore = null;
    target.mTvSocketStatus = null;
    target.mDivider = null;
    target.mRefreshChatContent = null;

    // Detaching the listener stops the view from keeping the cleared target reachable.
    ivChatsMoreView.setOnClickListener(null);
    ivChatsMoreView = null;
  }
}
