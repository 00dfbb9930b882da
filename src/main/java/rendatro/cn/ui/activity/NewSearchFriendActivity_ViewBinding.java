/*
 * Connects NewSearchFriendActivity's @BindView fields to the views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view, so the views are found
 * only after the content view has been set. The two-argument constructor assigns each field by id
 * in turn. unbind() nulls every field, which is why the activity's delayed transition code checks
 * etSearch for null.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class NewSearchFriendActivity_ViewBinding implements Unbinder {
  private NewSearchFriendActivity target;

  public NewSearchFriendActivity_ViewBinding(NewSearchFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewSearchFriendActivity_ViewBinding(NewSearchFriendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view has that id or the view is not of the given class;
    // the quoted field name only names the field in that error.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.clSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'clSearch'", LinearLayout.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvAddTips = Utils.findRequiredViewAsType(source, R.id.tv_add_tips, "field 'tvAddTips'", TextView.class);
    target.llSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'llSearchContainer'", LinearLayout.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'", RecyclerView.class);
    target.llNotSearch = Utils.findRequiredViewAsType(source, R.id.ll_not_search, "field 'llNotSearch'", LinearLayout.class);
    target.tvNotUser = Utils.findRequiredViewAsType(source, R.id.tv_not_user, "field 'tvNotUser'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvShowSearch = Utils.findRequiredViewAsType(source, R.id.tv_show_search, "field 'tvShowSearch'", TextView.class);
    target.llSearchBtn = Utils.findRequiredViewAsType(source, R.id.ll_search_btn, "field 'llSearchBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewSearchFriendActivity target = this.target;
    // A second unbind call throws, and the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.ivBack = null;
    target.title = null;
    target.clSearch = null;
    target.mIvClear = null;
    target.etSearch = null;
    target.tvAddTips = null;
    target.llSearchContainer = null;
    target.rvChatList = null;
    target.llNotSearch = null;
    target.tvNotUser = null;
    target.tvName = null;
    target.tvShowSearch = null;
    target.llSearchBtn = null;
  }
}
