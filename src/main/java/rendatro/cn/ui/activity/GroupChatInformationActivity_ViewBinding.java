/*
 * Connects the GroupChatInformationActivity fields to views in its layout, and routes clicks on
 * eight views to its handler methods. The constructor finds each view by resource id, stores it in
 * the target's fields, attaches debouncing click listeners, and finally resolves the bound color
 * and strings. unbind reverses this by clearing the target's fields and detaching every listener
 * it attached. It can run only once per binding.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupChatInformationActivity_ViewBinding implements Unbinder {
    private GroupChatInformationActivity target;

    /**
     * These views are kept only so that unbind can remove the click listeners set on them.
     */
    private View view7f090652, view7f09064f, view7f09064d, view7f090271, view7f090455, view7f0903f9, view7f090436, view7f090695;

    public GroupChatInformationActivity_ViewBinding(GroupChatInformationActivity target) {
        // With only the activity given, its window decor view is used as the root for every
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    public GroupChatInformationActivity_ViewBinding(GroupChatInformationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type. The description text is used in that error message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'mTvGroupMemberCount'", TextView.class);
        target.mTvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'mTvAnnouncement'", TextView.class);
        target.mIvIconStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_status1, "field 'mIvIconStatus1'", ImageView.class);

        // One lookup serves both the field and the click method, which is why the description
        // names both.
        View view = Utils.findRequiredView(source, R.id.sl_group_remark, "field 'mSlGroupRemark' and method 'editGroupRemark'");
        target.mSlGroupRemark = Utils.castView(view, R.id.sl_group_remark, "field 'mSlGroupRemark'", SettingList.class);
        view7f090652 = view;
        // The listener captures target, so the view keeps the activity reachable until unbind
        // detaches it. The debouncing base class filters out rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editGroupRemark();
            }
        });

        target.mLlMembersHead = Utils.findRequiredViewAsType(source, R.id.ll_members_head, "field 'mLlMembersHead'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.sl_group_nickname, "field 'mSlGroupNickname' and method 'editGroupNickname'");
        target.mSlGroupNickname = Utils.castView(view, R.id.sl_group_nickname, "field 'mSlGroupNickname'", SettingList.class);
        view7f09064f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editGroupNickname();
            }
        });

        view = Utils.findRequiredView(source, R.id.sl_group_management, "field 'mSlGroupManagement' and method 'manageGroup'");
        target.mSlGroupManagement = Utils.castView(view, R.id.sl_group_management, "field 'mSlGroupManagement'", SettingList.class);
        view7f09064d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manageGroup();
            }
        });

        target.mSSSettingMsg = Utils.findRequiredViewAsType(source, R.id.ss_setting_msg, "field 'mSSSettingMsg'", SettingSwitch.class);
        target.mSsSettingTop = Utils.findRequiredViewAsType(source, R.id.ss_setting_top, "field 'mSsSettingTop'", SettingSwitch.class);

        // group_qr only has a click method and no field, so the view is stored just for unbinding.
        view = Utils.findRequiredView(source, R.id.group_qr, "method 'viewGroupQr'");
        view7f090271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGroupQr();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_notify, "method 'viewGroupAnnouncement'");
        view7f090455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGroupAnnouncement();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_chat_list, "method 'viewGroupChatHistory'");
        view7f0903f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGroupChatHistory();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_group_member, "method 'viewGroupMembers'");
        view7f090436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewGroupMembers();
            }
        });

        view = Utils.findRequiredView(source, R.id.ss_setting_more, "method 'settingMore'");
        view7f090695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settingMore();
            }
        });

        // Resources are resolved after all view lookups, from the root view's context.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor resolves the color resource consistently across API levels.
        target.c_29C449 = ContextCompat.getColor(context, R.color.c_29C449);
        // Both string fields read the same group_no_bulletin resource, as declared by their
        // annotations.
        target.textNotSet = res.getString(R.string.group_no_bulletin);
        target.textNobulletin = res.getString(R.string.group_no_bulletin);
    }

    @Override
    public void unbind() {
        GroupChatInformationActivity target = this.target;
        // A second unbind call fails here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, which makes this binding refuse any further unbind.
        this.target = null;

        target.mTopBar = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvGroupMemberCount = null;
        target.mTvAnnouncement = null;
        target.mIvIconStatus1 = null;
        target.mSlGroupRemark = null;
        target.mLlMembersHead = null;
        target.mSlGroupNickname = null;
        target.mSlGroupManagement = null;
        target.mSSSettingMsg = null;
        target.mSsSettingTop = null;

        // Removing each listener breaks the link from the view to the activity that the listener
        // captured in the constructor.
        view7f090652.setOnClickListener(null);
        view7f090652 = null;

        view7f09064f.setOnClickListener(null);
        view7f09064f = null;

        view7f09064d.setOnClickListener(null);
        view7f09064d = null;

        view7f090271.setOnClickListener(null);
        view7f090271 = null;

        view7f090455.setOnClickListener(null);
        view7f090455 = null;

        view7f0903f9.setOnClickListener(null);
        view7f0903f9 = null;

        view7f090436.setOnClickListener(null);
        view7f090436 = null;

        view7f090695.setOnClickListener(null);
        view7f090695 = null;
    }
}
