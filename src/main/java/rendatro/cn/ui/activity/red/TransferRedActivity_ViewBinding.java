/*
 * Connects TransferRedActivity's seven annotated view fields to views in its layout and routes
 * clicks on the cancel and bottom views to onViewClicked. The constructor does all the binding,
 * and unbind reverses it.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.MoneyEditText;

public class TransferRedActivity_ViewBinding implements Unbinder {
  private TransferRedActivity target;

  /**
   * The cancel view is kept here so unbind can detach its click listener.
   */
  private View view2131298119;

  private View view2131296805;

  public TransferRedActivity_ViewBinding(TransferRedActivity target) {
    // With no explicit root view, the window's decor view is searched, so the layout must already
    // be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  public TransferRedActivity_ViewBinding(final TransferRedActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to be present and of the stated type, and the quoted field name
    // identifies the failing binding.
    target.avatarSearchView = Utils.findRequiredViewAsType(source, R.id.avatar_search_view, "field 'avatarSearchView'", AvatarSearchView.class);
    target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.et_red_ordinary = Utils.findRequiredViewAsType(source, R.id.et_red_ordinary, "field 'et_red_ordinary'", MoneyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
    view2131298119 = view;
    // The debouncing listener drops a rapid repeat click before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onViewClicked'");
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferRedActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarSearchView = null;
    target.mRvChatList = null;
    target.mRefreshChatContent = null;
    target.mTvDelete = null;
    target.mAddNumber = null;
    target.tv_current = null;
    target.et_red_ordinary = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    view2131298119.setOnClickListener(null);
    view2131298119 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
  }
}
