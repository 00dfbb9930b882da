package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class GroupGiftManagementActivity_ViewBinding implements Unbinder {
  private GroupGiftManagementActivity target;

  private View llBanPeopleFrequencyRedView;
  private View llMaxRedView;
  private View llUnclaimedTimeView;
  private View llGroupMaxPointView;
  private View slUnclaimedRedView;
  private View llBanLedRedView;

  public GroupGiftManagementActivity_ViewBinding(GroupGiftManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupGiftManagementActivity_ViewBinding(final GroupGiftManagementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_ban_people_frequency_red, "field 'll_ban_people_frequency_red' and method 'onViewClicked'");
    target.ll_ban_people_frequency_red = Utils.castView(view, R.id.ll_ban_people_frequency_red, "field 'll_ban_people_frequency_red'", SettingList.class);
    llBanPeopleFrequencyRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_max_red, "field 'll_max_red' and method 'onViewClicked'");
    target.ll_max_red = Utils.castView(view, R.id.ll_max_red, "field 'll_max_red'", SettingList.class);
    llMaxRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unclaimed_time, "field 'll_unclaimed_time' and method 'onViewClicked'");
    target.ll_unclaimed_time = Utils.castView(view, R.id.ll_unclaimed_time, "field 'll_unclaimed_time'", SettingList.class);
    llUnclaimedTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_max_point, "field 'll_group_max_point' and method 'onViewClicked'");
    target.ll_group_max_point = Utils.castView(view, R.id.ll_group_max_point, "field 'll_group_max_point'", SettingList.class);
    llGroupMaxPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sb_send_random_red = Utils.findRequiredViewAsType(source, R.id.sb_send_random_red, "field 'sb_send_random_red'", SettingSwitch.class);
    target.sb_admin_get_super_red = Utils.findRequiredViewAsType(source, R.id.sb_admin_get_super_red, "field 'sb_admin_get_super_red'", SettingSwitch.class);
    target.sb_show_red_money = Utils.findRequiredViewAsType(source, R.id.sb_show_red_money, "field 'sb_show_red_money'", SettingSwitch.class);
    target.ss_red_status = Utils.findRequiredViewAsType(source, R.id.ss_red_status, "field 'ss_red_status'", SettingSwitch.class);
    target.ss_ban_qrcode = Utils.findRequiredViewAsType(source, R.id.ss_ban_qrcode, "field 'ss_ban_qrcode'", SettingSwitch.class);
    view = Utils.findRequiredView(source, R.id.sl_unclaimed_red, "method 'onViewClicked'");
    slUnclaimedRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ban_led_red, "method 'onViewClicked'");
    llBanLedRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupGiftManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_ban_people_frequency_red = null;
    target.ll_max_red = null;
    target.ll_unclaimed_time = null;
    target.ll_group_max_point = null;
    target.sb_send_random_red = null;
    target.sb_admin_get_super_red = null;
    target.sb_show_red_money = null;
    target.ss_red_status = null;
    target.ss_ban_qrcode = null;

    llBanPeopleFrequencyRedView.setOnClickListener(null);
    llBanPeopleFrequencyRedView = null;
    llMaxRedView.setOnClickListener(null);
    llMaxRedView = null;
    llUnclaimedTimeView.setOnClickListener(null);
    llUnclaimedTimeView = null;
    llGroupMaxPointView.setOnClickListener(null);
    llGroupMaxPointView = null;
    slUnclaimedRedView.setOnClickListener(null);
    slUnclaimedRedView = null;
    llBanLedRedView.setOnClickListener(null);
    llBanLedRedView = null;
  }
}
