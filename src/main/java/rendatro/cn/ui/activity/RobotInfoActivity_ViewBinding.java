/*
 * Binds RobotInfoActivity's avatar, name, remark, group-name and settings views by id, and nulls
 * them on unbind. The one-argument constructor searches the window's decor view. Each lookup is a
 * required, typed lookup that throws if the id is missing or the view has another type.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.SingleInfoItemView;

public class RobotInfoActivity_ViewBinding implements Unbinder {
  private RobotInfoActivity target;

  public RobotInfoActivity_ViewBinding(RobotInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobotInfoActivity_ViewBinding(RobotInfoActivity target, View source) {
    this.target = target;

    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.itemGroupName = Utils.findRequiredViewAsType(source, R.id.item_group_name, "field 'itemGroupName'", SingleInfoItemView.class);
    target.itemSetting = Utils.findRequiredViewAsType(source, R.id.item_setting, "field 'itemSetting'", SingleInfoItemView.class);
  }

  @Override
  public void unbind() {
    RobotInfoActivity target = this.target;
    // Throws on a repeated unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvName = null;
    target.tvRemark = null;
    target.itemGroupName = null;
    target.itemSetting = null;
  }
}
