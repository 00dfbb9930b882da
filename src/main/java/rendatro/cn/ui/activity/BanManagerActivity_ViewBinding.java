/*
 * Fills the clear, search, cancel and list fields of a BanManagerActivity from a root view,
 * failing if any required view is missing or of the wrong type. unbind nulls them again.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class BanManagerActivity_ViewBinding implements Unbinder {
  private BanManagerActivity target;

  /**
   * Binds against the window's decor view, so the layout must be inflated before construction.
   */
  public BanManagerActivity_ViewBinding(BanManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BanManagerActivity_ViewBinding(BanManagerActivity target, View source) {
    this.target = target;

    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_vip, "field 'tvCancel'", TextView.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BanManagerActivity target = this.target;
    // A second unbind call throws here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClear = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rvChatList = null;
  }
}
