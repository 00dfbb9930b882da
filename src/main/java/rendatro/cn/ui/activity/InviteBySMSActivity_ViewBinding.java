/*
 * ButterKnife-style binder for InviteBySMSActivity. Its constructor looks up each annotated view
 * in a source view and assigns it to the activity's fields. It routes clicks on the cancel and
 * bottom send views to onViewClicked through debouncing listeners. unbind reverses this: it clears
 * the fields and detaches both listeners.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class InviteBySMSActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later call to unbind uses this to detect that bindings were already
   * cleared.
   */
  private InviteBySMSActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View tvCancelsView;

  private View llBottomView;

  @UiThread
  public InviteBySMSActivity_ViewBinding(InviteBySMSActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteBySMSActivity_ViewBinding(final InviteBySMSActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the layout, so
    // a layout change breaks binding at once rather than leaving a null field.
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
    target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
    tvCancelsView = view;
    // The debouncing listener drops a click that arrives during the same frame as one already
    // handled, so one tap starts at most one send or finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom' and method 'onViewClicked'");
    target.mLlBottom = Utils.castView(view, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indexBarGroup = Utils.findRequiredViewAsType(source, R.id.indexBarGroup, "field 'indexBarGroup'", ViewGroup.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
    target.rlRounds = Utils.findRequiredViewAsType(source, R.id.rl_roundview, "field 'rlRounds'", RecyclerView.class);
    target.mLvSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'mLvSearch'");
    target.mLl_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLl_search'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", EditText.class);
    target.llChatSearch = Utils.findRequiredViewAsType(source, R.id.ll_chat_search, "field 'llChatSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteBySMSActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshChatContent = null;
    target.mTvCancels = null;
    target.mLlBottom = null;
    target.indexBarGroup = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.mRecyclerView = null;
    target.mAddNumber = null;
    target.rlRounds = null;
    target.mLvSearch = null;
    target.mLl_search = null;
    target.tvSearch = null;
    target.llChatSearch = null;

    // Detaching the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
  }
}
