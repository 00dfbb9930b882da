/*
 * Binds ContactFragment's views from the source layout: a more button, the list, the side index
 * bar with its hint, the list and permission-reminder pages, and a divider. Only the more button
 * gets a click handler, which forwards to target.onViewClicked. The button is kept in a field so
 * that unbind can detach its listener after nulling the eleven view fields.
 */
package rendatro.cn.ui.fragment.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Keeps the clickable view so that unbind can remove its listener.
   */
  private View view7f09033e;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // a FrameLayout.
    view = Utils.findRequiredView(source, R.id.iv_chats_more, "field 'mIvChatsMore' and method 'onViewClicked'");
    target.mIvChatsMore = Utils.castView(view, R.id.iv_chats_more, "field 'mIvChatsMore'", FrameLayout.class);
    view7f09033e = view;
    // The debouncing listener drops a click arriving before the previous one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.indexBarGroup = Utils.findRequiredViewAsType(source, R.id.indexBarGroup, "field 'indexBarGroup'", ViewGroup.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    // These are bound as plain View, so no type check is applied to them.
    target.listPage = Utils.findRequiredView(source, R.id.list_page, "field 'listPage'");
    target.permissionRemindPage = Utils.findRequiredView(source, R.id.permission_remind_page, "field 'permissionRemindPage'");
    target.permissionRemindPageSearch = Utils.findRequiredViewAsType(source, R.id.permission_remind_page_search, "field 'permissionRemindPageSearch'", ViewGroup.class);
    target.permissionRemindPageBtn = Utils.findRequiredViewAsType(source, R.id.permission_remind_page_btn, "field 'permissionRemindPageBtn'", TextView.class);
    target.permissionRemindPagePrivacy = Utils.findRequiredViewAsType(source, R.id.permission_remind_page_privacy, "field 'permissionRemindPagePrivacy'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvChatsMore = null;
    target.mRecyclerView = null;
    target.indexBarGroup = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.listPage = null;
    target.permissionRemindPage = null;
    target.permissionRemindPageSearch = null;
    target.permissionRemindPageBtn = null;
    target.permissionRemindPagePrivacy = null;
    target.mDivider = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    view7f09033e.setOnClickListener(null);
    view7f09033e = null;
  }
}
