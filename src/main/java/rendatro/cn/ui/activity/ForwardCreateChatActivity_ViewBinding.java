/*
 * Connects ForwardCreateChatActivity's fields to its layout views and wires the cancel click. The
 * one-argument constructor binds against the window's decor view and fills five required views by
 * id. Clicks on tv_cancels go through a debouncing listener to onViewClicked. unbind reverses all
 * of this and works once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class ForwardCreateChatActivity_ViewBinding implements Unbinder {
  private ForwardCreateChatActivity target;

  private View tvCancelsView;

  @UiThread
  public ForwardCreateChatActivity_ViewBinding(ForwardCreateChatActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardCreateChatActivity_ViewBinding(final ForwardCreateChatActivity target, View source) {
    this.target = target;

    View view;
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The listener field is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForwardCreateChatActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.mRecyclerView = null;
    target.mAddNumber = null;
    target.mDivider = null;

    // Removing the click listener stops later clicks from reaching a released activity.
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
  }
}
