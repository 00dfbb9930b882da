/*
 * Binds ContactAdapter's mLlAddFriend to the ll_add_friend view found in the source view, and
 * throws if that view is absent. unbind clears the field and this target; a second call throws
 * IllegalStateException.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ContactAdapter_ViewBinding implements Unbinder {
  private ContactAdapter target;

  public ContactAdapter_ViewBinding(ContactAdapter target, View source) {
    this.target = target;

    target.mLlAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_add_friend, "field 'mLlAddFriend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAddFriend = null;
  }
}
