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
import rendatro.cn.widget.TopBarView;

public class RecentChatListActivity_ViewBinding implements Unbinder {
  private RecentChatListActivity target;

  private View tvCancelsView;
  private View tvFinishView;
  private View tvDeleteView;

  public RecentChatListActivity_ViewBinding(RecentChatListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecentChatListActivity_ViewBinding(final RecentChatListActivity target, View source) {
    this.target = target;

    View view;
    target.normalStateTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'normalStateTopBar'", TopBarView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'btnManageStateCancel' and method 'onViewClicked'");
    target.btnManageStateCancel = Utils.castView(view, R.id.tv_cancels, "field 'btnManageStateCancel'", TextView.class);
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'btnManageStateSelectAll' and method 'onViewClicked'");
    target.btnManageStateSelectAll = Utils.castView(view, R.id.tv_finish, "field 'btnManageStateSelectAll'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.manageStateTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'manageStateTopBar'", LinearLayout.class);
    target.mFlBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'mFlBottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClicked'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecentChatListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalStateTopBar = null;
    target.mRefreshChatContent = null;
    target.mRvChatList = null;
    target.btnManageStateCancel = null;
    target.btnManageStateSelectAll = null;
    target.manageStateTopBar = null;
    target.mFlBottom = null;
    target.mTvDelete = null;

    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
