/*
 * Butter Knife binder for GroupShutupActivity. The constructor fills the activity's top bar,
 * whole-group switch, designate-member entry, list title and member RecyclerView from the given
 * root, or from the decor view when none is given. unbind sets those five fields back to null and
 * works only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupShutupActivity_ViewBinding implements Unbinder {
  private GroupShutupActivity target;

  public GroupShutupActivity_ViewBinding(GroupShutupActivity target) {
    // The decor view is used as the search root, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public GroupShutupActivity_ViewBinding(GroupShutupActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type, naming the field in
    // the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mSsGroupShutupAll = Utils.findRequiredViewAsType(source, R.id.ss_group_shutup_all, "field 'mSsGroupShutupAll'", SettingSwitch.class);
    target.mItemGroupDesignateMemberShutup = Utils.findRequiredViewAsType(source, R.id.item_group_designate_member_shutup, "field 'mItemGroupDesignateMemberShutup'", SettingList.class);
    target.mTvMemberListTitle = Utils.findRequiredViewAsType(source, R.id.tv_member_list_title, "field 'mTvMemberListTitle'", TextView.class);
    target.mRvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'mRvMemberList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupShutupActivity target = this.target;
    // Throws on a repeated unbind, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSsGroupShutupAll = null;
    target.mItemGroupDesignateMemberShutup = null;
    target.mTvMemberListTitle = null;
    target.mRvMemberList = null;
  }
}
