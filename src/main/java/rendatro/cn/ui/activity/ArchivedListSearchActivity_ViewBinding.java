/*
 * Binds the views of ArchivedListSearchActivity by id into its fields and clears them again. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. unbind may run only once, and afterwards the activity's view fields are null.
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

public class ArchivedListSearchActivity_ViewBinding implements Unbinder {
  private ArchivedListSearchActivity target;

  public ArchivedListSearchActivity_ViewBinding(ArchivedListSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArchivedListSearchActivity_ViewBinding(ArchivedListSearchActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to have the stated type. The description
    // string names the field in the error when either check fails.
    target.llChatSearch = Utils.findRequiredViewAsType(source, R.id.ll_chat_search, "field 'llChatSearch'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.rvCreateList = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'rvCreateList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArchivedListSearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChatSearch = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.ivClear = null;
    target.tvConfirm = null;
    target.llBottom = null;
    target.tvDelete = null;
    target.rvCreateList = null;
  }
}
