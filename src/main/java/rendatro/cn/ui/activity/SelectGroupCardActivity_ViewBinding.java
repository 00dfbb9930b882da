/*
 * Connects SelectGroupCardActivity's annotated fields to views found by id under a root view, and
 * sends taps on the confirm and cancel views to onViewClicked through DebouncingOnClickListener,
 * which drops rapid repeat taps. unbind clears the fields and both listeners again.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SelectGroupCardActivity_ViewBinding implements Unbinder {
  private SelectGroupCardActivity target;

  private View tvConfirmView;
  private View tvCancelsView;

  /**
   * The window's decor view serves as the root, so every id is looked up across the whole activity
   * layout.
   */
  public SelectGroupCardActivity_ViewBinding(SelectGroupCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing, and the typed lookups also throw on a wrong view
   * type, so the layout must contain every listed view.
   */
  public SelectGroupCardActivity_ViewBinding(final SelectGroupCardActivity target, View source) {
    this.target = target;

    View view;
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.indexBarGroup = Utils.findRequiredViewAsType(source, R.id.indexBarGroup, "field 'indexBarGroup'", LinearLayout.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // tv_confirm is both a field and a tap target, so it is found once, cast into the field, and
    // also kept in tvConfirmView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvCreateList = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'rvCreateList'", RecyclerView.class);
    target.rlRoundview = Utils.findRequiredViewAsType(source, R.id.rl_roundview, "field 'rlRoundview'", RecyclerView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.llChatSearch = Utils.findRequiredViewAsType(source, R.id.ll_chat_search, "field 'llChatSearch'", LinearLayout.class);
    // tv_cancels is only a tap target with no field, so only its view is kept, for unbind.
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
    SelectGroupCardActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottom = null;
    target.indexBarGroup = null;
    target.tvSideBarHint = null;
    target.title = null;
    target.tvConfirm = null;
    target.rvCreateList = null;
    target.rlRoundview = null;
    target.tvSearch = null;
    target.ivSearch = null;
    target.llChatSearch = null;

    // Clearing the listeners drops the anonymous listeners that hold the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
  }
}
