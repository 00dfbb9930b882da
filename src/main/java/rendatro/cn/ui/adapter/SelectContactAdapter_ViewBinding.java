/*
 * Binds and clears SelectContactAdapter's view field. The constructor looks up ll_add_friend in
 * the source view as a required LinearLayout. unbind nulls both that field and its own target
 * reference, so a second unbind throws IllegalStateException.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SelectContactAdapter_ViewBinding implements Unbinder {
  private SelectContactAdapter target;

  public SelectContactAdapter_ViewBinding(SelectContactAdapter target, View source) {
    this.target = target;

    target.mLlAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_add_friend, "field 'mLlAddFriend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectContactAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAddFriend = null;
  }
}
