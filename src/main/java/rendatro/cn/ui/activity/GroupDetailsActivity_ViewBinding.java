/*
 * Connects GroupDetailsActivity to its layout. Each required view is looked up by id, and most are
 * stored into activity fields. Fourteen views get debounced click listeners that call activity
 * methods. One color and two strings are read from resources. Every clickable view is also kept
 * here so unbind can detach its listener after nulling the activity fields. unbind may run only
 * once. Two different rows, ll_chat_list and sl_group_chat_history, both lead to
 * viewGroupChatHistory.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.InfoScrollView;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private GroupDetailsActivity target;

  /**
   * One field per click listener attached below. They are kept so unbind can remove each listener,
   * and five of them (notify through cleanHistory) are referenced nowhere else.
   */
  private View avatarClickView;
  private View groupNumberClickView;
  private View sendMessageClickView;
  private View ringSettingClickView;
  private View groupQrClickView;
  private View groupNameClickView;
  private View groupNicknameClickView;
  private View robotsListClickView;
  private View groupManagementClickView;
  private View notifyClickView;
  private View groupMemberClickView;
  private View chatListClickView;
  private View groupChatHistoryClickView;
  private View cleanHistoryClickView;

  /**
   * Uses the window's decor view as root, so every id is searched in the whole activity layout.
   */
  public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it and call its methods
   * directly.
   */
  public GroupDetailsActivity_ViewBinding(final GroupDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup; its value is copied into the matching ...ClickView field
    // before the next lookup overwrites it.
    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.infoScrollView = Utils.findRequiredViewAsType(source, R.id.isl_content_list, "field 'infoScrollView'", InfoScrollView.class);
    // Stored as a plain View, with no type check.
    target.prefixView = Utils.findRequiredView(source, R.id.lay_header, "field 'prefixView'");
    // The description names both the field and the method, so a missing id produces an error that
    // mentions both.
    view = Utils.findRequiredView(source, R.id.iv_group_avatar, "field 'mIvAvatar' and method 'clickGroupAvatar'");
    // castView checks that the found view is an ImageView and throws, naming the field, when it is
    // not.
    target.mIvAvatar = Utils.castView(view, R.id.iv_group_avatar, "field 'mIvAvatar'", ImageView.class);
    avatarClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been released on the main thread, so a quick double tap calls clickGroupAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupAvatar();
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvName'", TextView.class);
    target.mTvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'mTvGroupMemberCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_number, "field 'llGroupNumber' and method 'onClickGroupNumber'");
    // Kept as a plain View like llRobotsList, while the other clickable rows are cast to ViewGroup
    // or SettingList.
    target.llGroupNumber = view;
    groupNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroupNumber();
      }
    });
    target.tvGroupNumberHead = Utils.findRequiredViewAsType(source, R.id.tv_group_number_head, "field 'tvGroupNumberHead'", TextView.class);
    target.tvGroupNumber = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tvGroupNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_message, "field 'llSendMessage' and method 'enterChatActivity'");
    // The cast to ViewGroup fails at bind time if the layout declares a non-container at this id.
    target.llSendMessage = Utils.castView(view, R.id.ll_send_message, "field 'llSendMessage'", ViewGroup.class);
    sendMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterChatActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_setting, "field 'llRingSetting' and method 'switchMute'");
    target.llRingSetting = Utils.castView(view, R.id.ll_ring_setting, "field 'llRingSetting'", ViewGroup.class);
    ringSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMute();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_qr, "field 'llGroupQr' and method 'viewGroupQr'");
    target.llGroupQr = Utils.castView(view, R.id.ll_group_qr, "field 'llGroupQr'", ViewGroup.class);
    groupQrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroupQr();
      }
    });
    target.mIvMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'mIvMute'", ImageView.class);
    target.mTvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'mTvMute'", TextView.class);
    target.mTvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'mTvAnnouncement'", TextView.class);
    target.mIvIconStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_status1, "field 'mIvIconStatus1'", ImageView.class);
    // Binding a SettingList both stores the row for the activity and makes it clickable through
    // the same looked-up view.
    view = Utils.findRequiredView(source, R.id.sl_group_name, "field 'mSlGroupName' and method 'editGroupName'");
    target.mSlGroupName = Utils.castView(view, R.id.sl_group_name, "field 'mSlGroupName'", SettingList.class);
    groupNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGroupName();
      }
    });
    target.mLlMembersHead = Utils.findRequiredViewAsType(source, R.id.ll_members_head, "field 'mLlMembersHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sl_group_nickname, "field 'mSlGroupNickname' and method 'editGroupNickname'");
    target.mSlGroupNickname = Utils.castView(view, R.id.sl_group_nickname, "field 'mSlGroupNickname'", SettingList.class);
    groupNicknameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGroupNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_robots_list, "field 'llRobotsList' and method 'viewRobotList'");
    target.llRobotsList = view;
    robotsListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewRobotList();
      }
    });
    // mLlRobotsList is found by R.id.ll_robots_head, while the clickable llRobotsList uses
    // R.id.ll_robots_list.
    target.mLlRobotsList = Utils.findRequiredViewAsType(source, R.id.ll_robots_head, "field 'mLlRobotsList'", LinearLayout.class);
    target.mTvToAddRobot = Utils.findRequiredViewAsType(source, R.id.tv_to_add_robot, "field 'mTvToAddRobot'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sl_group_management, "field 'mSlGroupManagement' and method 'manageGroup'");
    target.mSlGroupManagement = Utils.castView(view, R.id.sl_group_management, "field 'mSlGroupManagement'", SettingList.class);
    groupManagementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageGroup();
      }
    });
    // These seven SettingList rows are only stored; this class attaches no listener to them.
    target.sl_group_gongxun = Utils.findRequiredViewAsType(source, R.id.sl_group_gongxun, "field 'sl_group_gongxun'", SettingList.class);
    target.sl_transfer_gongxun = Utils.findRequiredViewAsType(source, R.id.sl_transfer_gongxun, "field 'sl_transfer_gongxun'", SettingList.class);
    target.sl_total_group_gongxun = Utils.findRequiredViewAsType(source, R.id.sl_total_group_gongxun, "field 'sl_total_group_gongxun'", SettingList.class);
    target.sl_group_fz = Utils.findRequiredViewAsType(source, R.id.sl_group_fz, "field 'sl_group_fz'", SettingList.class);
    target.sl_my_group_fz = Utils.findRequiredViewAsType(source, R.id.sl_my_group_fz, "field 'sl_my_group_fz'", SettingList.class);
    target.sl_total_group_gongxun_huishou = Utils.findRequiredViewAsType(source, R.id.sl_total_group_gongxun_huishou, "field 'sl_total_group_gongxun_huishou'", SettingList.class);
    target.sl_apply_group = Utils.findRequiredViewAsType(source, R.id.sl_apply_group, "field 'sl_apply_group'", SettingList.class);
    // From here on the description names only a method: these views are bound only for clicks, and
    // the activity receives no field for them.
    view = Utils.findRequiredView(source, R.id.ll_notify, "method 'viewGroupAnnouncement'");
    notifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroupAnnouncement();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_member, "method 'viewGroupMembers'");
    groupMemberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroupMembers();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_list, "method 'viewGroupChatHistory'");
    chatListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroupChatHistory();
      }
    });
    // A second view wired to viewGroupChatHistory, so tapping either ll_chat_list or this row
    // opens the same handler.
    view = Utils.findRequiredView(source, R.id.sl_group_chat_history, "method 'viewGroupChatHistory'");
    groupChatHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroupChatHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_clean_history, "method 'cleanHistory'");
    cleanHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanHistory();
      }
    });

    // Resources come from the source view's context. ContextCompat.getColor resolves the color the
    // same way on all API levels. These three values are read once here and are not reset by
    // unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.c_29C449 = ContextCompat.getColor(context, R.color.c_29C449);
    target.textNotSet = res.getString(R.string.group_nitify_no);
    target.textNobulletin = res.getString(R.string.group_no_bulletin);
  }

  @Override
  public void unbind() {
    GroupDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity no longer references the
    // views after unbinding.
    target.topBarView = null;
    target.infoScrollView = null;
    target.prefixView = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvGroupMemberCount = null;
    target.llGroupNumber = null;
    target.tvGroupNumberHead = null;
    target.tvGroupNumber = null;
    target.llSendMessage = null;
    target.llRingSetting = null;
    target.llGroupQr = null;
    target.mIvMute = null;
    target.mTvMute = null;
    target.mTvAnnouncement = null;
    target.mIvIconStatus1 = null;
    target.mSlGroupName = null;
    target.mLlMembersHead = null;
    target.mSlGroupNickname = null;
    target.llRobotsList = null;
    target.mLlRobotsList = null;
    target.mTvToAddRobot = null;
    target.tv_vip_time = null;
    target.mSlGroupManagement = null;
    target.sl_group_gongxun = null;
    target.sl_transfer_gongxun = null;
    target.sl_total_group_gongxun = null;
    target.sl_group_fz = null;
    target.sl_my_group_fz = null;
    target.sl_total_group_gongxun_huishou = null;
    target.sl_apply_group = null;

    // Each of the fourteen listeners is removed before its reference is dropped, so the views no
    // longer call into the activity.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    groupNumberClickView.setOnClickListener(null);
    groupNumberClickView = null;
    sendMessageClickView.setOnClickListener(null);
    sendMessageClickView = null;
    ringSettingClickView.setOnClickListener(null);
    ringSettingClickView = null;
    groupQrClickView.setOnClickListener(null);
    groupQrClickView = null;
    groupNameClickView.setOnClickListener(null);
    groupNameClickView = null;
    groupNicknameClickView.setOnClickListener(null);
    groupNicknameClickView = null;
    robotsListClickView.setOnClickListener(null);
    robotsListClickView = null;
    groupManagementClickView.setOnClickListener(null);
    groupManagementClickView = null;
    notifyClickView.setOnClickListener(null);
    notifyClickView = null;
    groupMemberClickView.setOnClickListener(null);
    groupMemberClickView = null;
    chatListClickView.setOnClickListener(null);
    chatListClickView = null;
    groupChatHistoryClickView.setOnClickListener(null);
    groupChatHistoryClickView = null;
    cleanHistoryClickView.setOnClickListener(null);
    cleanHistoryClickView = null;
  }
}
