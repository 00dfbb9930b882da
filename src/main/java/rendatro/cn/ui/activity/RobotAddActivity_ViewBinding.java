/*
 * Binds the view fields of RobotAddActivity to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument constructor searches any given root. Each lookup goes through ButterKnife's
 * required-view helpers, so binding fails with an exception if an id is absent or its view has
 * another type. unbind releases the activity's references to the views and may only run once per
 * binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.LoadingBtn;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class RobotAddActivity_ViewBinding implements Unbinder {
  private RobotAddActivity target;

  public RobotAddActivity_ViewBinding(RobotAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobotAddActivity_ViewBinding(RobotAddActivity target, View source) {
    this.target = target;

    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.ivEditAvatar = Utils.findRequiredViewAsType(source, R.id.iv_edit_avatar, "field 'ivEditAvatar'", ImageView.class);
    target.slRobotName = Utils.findRequiredViewAsType(source, R.id.sl_robot_name, "field 'slRobotName'", SettingList.class);
    target.slGroupName = Utils.findRequiredViewAsType(source, R.id.sl_group_name, "field 'slGroupName'", SettingList.class);
    target.ssSignature = Utils.findRequiredViewAsType(source, R.id.ss_signature, "field 'ssSignature'", SettingSwitch.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.rlSelected = Utils.findRequiredView(source, R.id.rl_selected, "field 'rlSelected'");
    // Despite the field's name, the view with this id must be a CheckBox for the cast to succeed.
    target.ivSelectedIcon = Utils.findRequiredViewAsType(source, R.id.iv_selected_icon, "field 'ivSelectedIcon'", CheckBox.class);
    target.tvServiceAgreement = Utils.findRequiredViewAsType(source, R.id.tv_service_agreement, "field 'tvServiceAgreement'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", LoadingBtn.class);
  }

  @Override
  public void unbind() {
    RobotAddActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.ivEditAvatar = null;
    target.slRobotName = null;
    target.slGroupName = null;
    target.ssSignature = null;
    target.rlSelected = null;
    target.ivSelectedIcon = null;
    target.tvServiceAgreement = null;
    target.btnAdd = null;
  }
}
