/*
 * Finds the four views of the mute-member screen by id, stores them into the activity's fields,
 * and clears those fields again on unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupDesignateMemberShutupActivity_ViewBinding implements Unbinder {
  private GroupDesignateMemberShutupActivity target;

  public GroupDesignateMemberShutupActivity_ViewBinding(GroupDesignateMemberShutupActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public GroupDesignateMemberShutupActivity_ViewBinding(
      GroupDesignateMemberShutupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view is not of the given type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'mRvMemberList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupDesignateMemberShutupActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mRvMemberList = null;
  }
}
