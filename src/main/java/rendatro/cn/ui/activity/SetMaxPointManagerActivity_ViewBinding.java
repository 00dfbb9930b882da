/*
 * Looks up the four views that SetMaxPointManagerActivity declares with @BindView under a root
 * view and assigns them to its fields, then clears them again on unbind.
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

public class SetMaxPointManagerActivity_ViewBinding implements Unbinder {
  private SetMaxPointManagerActivity target;

  public SetMaxPointManagerActivity_ViewBinding(SetMaxPointManagerActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SetMaxPointManagerActivity_ViewBinding(SetMaxPointManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_vip, "field 'tvCancel'", TextView.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetMaxPointManagerActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClear = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rvChatList = null;
  }
}
