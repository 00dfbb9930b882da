/*
 * Binds AddGroupPage's view fields to the views with matching ids under a root view, and sets them
 * back to null on unbind. Every lookup is required, so a missing id or a wrong view type fails in
 * the constructor with a message naming the field.
 */
package rendatro.cn.ui.fragment.addfriend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;

/**
 * Holds the page only from binding until unbind, which may be called only once.
 */
public class AddGroupPage_ViewBinding implements Unbinder {
  private AddGroupPage target;

  public AddGroupPage_ViewBinding(AddGroupPage target, View source) {
    this.target = target;

    // Typed lookups cast to the field's declared type; plain View fields use findRequiredView with
    // no cast.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.vSearchContainer = Utils.findRequiredView(source, R.id.ll_search_container, "field 'vSearchContainer'");
    target.vSearchBtn = Utils.findRequiredView(source, R.id.ll_search_btn, "field 'vSearchBtn'");
    target.tvSearchKey = Utils.findRequiredViewAsType(source, R.id.tv_search_key, "field 'tvSearchKey'", TextView.class);
    target.rvSearchResult = Utils.findRequiredView(source, R.id.rv_search_result, "field 'rvSearchResult'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupNumberHead = Utils.findRequiredViewAsType(source, R.id.tv_group_number_head, "field 'tvGroupNumberHead'", TextView.class);
    target.tvGroupNumber = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tvGroupNumber'", TextView.class);
    target.vAddGroup = Utils.findRequiredViewAsType(source, R.id.join_group_tv, "field 'vAddGroup'", TextView.class);
    target.chatTv = Utils.findRequiredViewAsType(source, R.id.tv_btn_chat, "field 'chatTv'", TextView.class);
    target.vNoSearchResult = Utils.findRequiredView(source, R.id.ll_no_search_result, "field 'vNoSearchResult'");
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddGroupPage target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, page code reading these fields sees null, which the etSearch check in
    // onClickOtherView allows for.
    target.tvCancel = null;
    target.ivClear = null;
    target.etSearch = null;
    target.vSearchContainer = null;
    target.vSearchBtn = null;
    target.tvSearchKey = null;
    target.rvSearchResult = null;
    target.ivAvatar = null;
    target.tvGroupName = null;
    target.tvGroupNumberHead = null;
    target.tvGroupNumber = null;
    target.vAddGroup = null;
    target.chatTv = null;
    target.vNoSearchResult = null;
    target.llScan = null;
  }
}
