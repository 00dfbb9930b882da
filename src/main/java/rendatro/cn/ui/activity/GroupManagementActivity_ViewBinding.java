/*
 * Binds the group management screen's views into the activity's fields and sends clicks from
 * twelve of them to the activity's onViewClicked, then loads one string resource into the
 * activity. The constructor looks up each id under the source view and casts it where the field
 * has a widget type. For each clickable view it also keeps a private reference and attaches a
 * debouncing listener. unbind reverses this once: it nulls the activity fields and detaches every
 * stored listener, and a second call throws because target is cleared first.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupManagementActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private GroupManagementActivity target;

  /**
   * One private reference per clickable view, kept only so unbind can remove its click listener,
   * including for views the activity has no field for, such as the in-or-out entry.
   */
  private View ssConfirmView;

  private View ssFindGroupByGroupIdView;

  private View llGroupAdminView;

  private View slGroupShutupView;

  private View ssHideMemberInformationView;

  private View ssHideMemberInformation2View;

  private View slAutomaticClearanceView;

  private View slGroupTransferView;

  private View slGroupDissolveView;

  private View slGroupGongxunManagerView;

  private View slGroupPwManagerView;

  private View slGroupInOrOutView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set
   * before this constructor runs, or the required lookups fail.
   */
  public GroupManagementActivity_ViewBinding(GroupManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any root view that contains these ids; each description string is what
   * ButterKnife reports in its exception when a required id is missing or has the wrong type.
   */
  public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    // Each clickable entry follows the same steps: find the view, cast it into the field, remember
    // it for unbind, then attach a listener that forwards to onViewClicked, where the activity
    // tells entries apart by view id.
    view = Utils.findRequiredView(source, R.id.ss_confirm, "field 'mSsConfirm' and method 'onViewClicked'");
    target.mSsConfirm = Utils.castView(view, R.id.ss_confirm, "field 'mSsConfirm'", SettingSwitch.class);
    ssConfirmView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_find_group_by_group_id, "field 'mSsFindGroupByGroupId' and method 'onViewClicked'");
    target.mSsFindGroupByGroupId = Utils.castView(view, R.id.ss_find_group_by_group_id, "field 'mSsFindGroupByGroupId'", SettingSwitch.class);
    ssFindGroupByGroupIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_admin, "field 'mLlGroupAdmin' and method 'onViewClicked'");
    target.mLlGroupAdmin = Utils.castView(view, R.id.ll_group_admin, "field 'mLlGroupAdmin'", LinearLayout.class);
    llGroupAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views are found and cast in one step and keep no private reference, since
    // there is no listener to remove later.
    target.mLlGroupAdminHead = Utils.findRequiredViewAsType(source, R.id.ll_group_admin_head, "field 'mLlGroupAdminHead'", LinearLayout.class);
    target.mTvNoAdmin = Utils.findRequiredViewAsType(source, R.id.tv_no_admin, "field 'mTvNoAdmin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sl_group_shutup, "field 'mSlGroupShutup' and method 'onViewClicked'");
    target.mSlGroupShutup = Utils.castView(view, R.id.sl_group_shutup, "field 'mSlGroupShutup'", SettingList.class);
    slGroupShutupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_hide_member_information, "field 'mSsHideMemberInformation' and method 'onViewClicked'");
    target.mSsHideMemberInformation = Utils.castView(view, R.id.ss_hide_member_information, "field 'mSsHideMemberInformation'", SettingSwitch.class);
    ssHideMemberInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_hide_member_information2, "field 'mSsHideMemberInformation2' and method 'onViewClicked'");
    target.mSsHideMemberInformation2 = Utils.castView(view, R.id.ss_hide_member_information2, "field 'mSsHideMemberInformation2'", SettingSwitch.class);
    ssHideMemberInformation2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSsHideMemberInformation2Des = Utils.findRequiredViewAsType(source, R.id.ss_hide_member_information2_des, "field 'mSsHideMemberInformation2Des'", TextView.class);
    target.ss_screenshot = Utils.findRequiredViewAsType(source, R.id.ss_screenshot, "field 'ss_screenshot'", SettingSwitch.class);
    target.ss_addMemberFriend = Utils.findRequiredViewAsType(source, R.id.ss_addMemberFriend, "field 'ss_addMemberFriend'", SettingSwitch.class);
    view = Utils.findRequiredView(source, R.id.sl_automatic_clearance, "field 'mSlAutomaticClearance' and method 'onViewClicked'");
    target.mSlAutomaticClearance = Utils.castView(view, R.id.sl_automatic_clearance, "field 'mSlAutomaticClearance'", SettingList.class);
    slAutomaticClearanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_group_transfer, "field 'mSlGroupTransfer' and method 'onViewClicked'");
    target.mSlGroupTransfer = Utils.castView(view, R.id.sl_group_transfer, "field 'mSlGroupTransfer'", SettingList.class);
    slGroupTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_group_dissolve, "field 'mSlGroupDissolve' and method 'onViewClicked'");
    // The dissolve, gongxun and pw entries are stored as plain View without a cast, so any view
    // type at these ids is accepted.
    target.mSlGroupDissolve = view;
    slGroupDissolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_group_gongxun_manager, "field 'sl_group_gongxun_manager' and method 'onViewClicked'");
    target.sl_group_gongxun_manager = view;
    slGroupGongxunManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_group_pw_manager, "field 'sl_group_pw_manager' and method 'onViewClicked'");
    target.sl_group_pw_manager = view;
    slGroupPwManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This entry only gets a click handler; the activity has no field for it, and the stored
    // reference exists solely for unbind.
    view = Utils.findRequiredView(source, R.id.sl_group_in_or_out, "method 'onViewClicked'");
    slGroupInOrOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The string is read through the source view's context after all view lookups are done.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textGroupShutupAll = res.getString(R.string.group_shutup_all);
  }

  @Override
  public void unbind() {
    GroupManagementActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the view tree be released while the activity object lives
    // on; the activity must not use these fields after unbind.
    target.mTopBar = null;
    target.mSsConfirm = null;
    target.mSsFindGroupByGroupId = null;
    target.mLlGroupAdmin = null;
    target.mLlGroupAdminHead = null;
    target.mTvNoAdmin = null;
    target.mSlGroupShutup = null;
    target.mSsHideMemberInformation = null;
    target.mSsHideMemberInformation2 = null;
    target.mSsHideMemberInformation2Des = null;
    target.ss_screenshot = null;
    target.ss_addMemberFriend = null;
    target.mSlAutomaticClearance = null;
    target.mSlGroupTransfer = null;
    target.mSlGroupDissolve = null;
    target.sl_group_gongxun_manager = null;
    target.sl_group_pw_manager = null;

    // Listeners are detached through the stored views, not the activity fields, because the fields
    // were nulled above and the in-or-out entry never had one.
    ssConfirmView.setOnClickListener(null);
    ssConfirmView = null;
    ssFindGroupByGroupIdView.setOnClickListener(null);
    ssFindGroupByGroupIdView = null;
    llGroupAdminView.setOnClickListener(null);
    llGroupAdminView = null;
    slGroupShutupView.setOnClickListener(null);
    slGroupShutupView = null;
    ssHideMemberInformationView.setOnClickListener(null);
    ssHideMemberInformationView = null;
    ssHideMemberInformation2View.setOnClickListener(null);
    ssHideMemberInformation2View = null;
    slAutomaticClearanceView.setOnClickListener(null);
    slAutomaticClearanceView = null;
    slGroupTransferView.setOnClickListener(null);
    slGroupTransferView = null;
    slGroupDissolveView.setOnClickListener(null);
    slGroupDissolveView = null;
    slGroupGongxunManagerView.setOnClickListener(null);
    slGroupGongxunManagerView = null;
    slGroupPwManagerView.setOnClickListener(null);
    slGroupPwManagerView = null;
    slGroupInOrOutView.setOnClickListener(null);
    slGroupInOrOutView = null;
  }
}
