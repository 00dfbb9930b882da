/*
 * Butter Knife binder for GroupRedPacketActivity. The constructors look up the top bar, tab layout
 * and pager under a root view and store them in the activity's fields. unbind nulls those fields
 * and can run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupRedPacketActivity_ViewBinding implements Unbinder {
  private GroupRedPacketActivity target;

  public GroupRedPacketActivity_ViewBinding(GroupRedPacketActivity target) {
    // With no root given, it searches the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupRedPacketActivity_ViewBinding(GroupRedPacketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here and not later.
    target.topBar_red = Utils.findRequiredViewAsType(source, R.id.topBar_red, "field 'topBar_red'", TopBarView.class);
    target.tlRedTitle = Utils.findRequiredViewAsType(source, R.id.tl_red_title, "field 'tlRedTitle'", TabLayout.class);
    target.vpRedContent = Utils.findRequiredViewAsType(source, R.id.vp_red_content, "field 'vpRedContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GroupRedPacketActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar_red = null;
    target.tlRedTitle = null;
    target.vpRedContent = null;
  }
}
