/*
 * Connects VipManagerActivity's clear icon, search box, cancel button and result list to their
 * views by id, and unbind later clears those fields. No click listeners are attached here, so the
 * activity sets them up itself.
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

public class VipManagerActivity_ViewBinding implements Unbinder {
  private VipManagerActivity target;

  public VipManagerActivity_ViewBinding(VipManagerActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VipManagerActivity_ViewBinding(VipManagerActivity target, View source) {
    this.target = target;

    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_vip, "field 'tvCancel'", TextView.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VipManagerActivity target = this.target;
    // Calling unbind twice fails here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClear = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rvChatList = null;
  }
}
