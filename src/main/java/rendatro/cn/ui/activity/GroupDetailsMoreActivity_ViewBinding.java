/*
 * Wires GroupDetailsMoreActivity to its layout. It looks up each required view in the given root,
 * assigns the activity's bound fields and attaches debounced click listeners that call the
 * matching handler methods; unbind later releases all of it. The four clickable views are kept in
 * their own fields, so their listeners can still be removed even though the ll_delete row has no
 * field on the activity.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class GroupDetailsMoreActivity_ViewBinding implements Unbinder {
    private GroupDetailsMoreActivity target;

    private View view7f090652;
    private View view7f090641;
    private View view7f090644;
    private View view7f09040b;

    /**
     * With only the activity given, its window's decor view serves as the root, so the activity's
     * layout must already be set when this runs.
     */
    public GroupDetailsMoreActivity_ViewBinding(GroupDetailsMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupDetailsMoreActivity_ViewBinding(final GroupDetailsMoreActivity target, View source) {
        this.target = target;

        View view;
        // The top bar and the confirm switch are only looked up and cast; neither gets a listener
        // here, because the switch's listener is set in the activity's initListener.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        // findRequiredView fails when the id is absent from the layout, and castView fails when
        // the view is not a SettingList. The description string names the field and method for
        // those error messages.
        view = Utils.findRequiredView(source, R.id.sl_group_remark, "field 'mSlGroupRemark' and method 'editGroupRemark'");
        target.mSlGroupRemark = Utils.castView(view, R.id.sl_group_remark, "field 'mSlGroupRemark'", SettingList.class);
        view7f090652 = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap cannot run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editGroupRemark();
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_clean_history, "field 'mSlCleanHistory' and method 'showClearChatMessages'");
        target.mSlCleanHistory = Utils.castView(view, R.id.sl_clean_history, "field 'mSlCleanHistory'", SettingList.class);
        view7f090641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showClearChatMessages();
            }
        });
        view = Utils.findRequiredView(source, R.id.sl_complaint_friend, "field 'mSlComplaintFriend' and method 'complaintGroup'");
        target.mSlComplaintFriend = Utils.castView(view, R.id.sl_complaint_friend, "field 'mSlComplaintFriend'", SettingList.class);
        view7f090644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complaintGroup();
            }
        });
        target.mSlConfirm = Utils.findRequiredViewAsType(source, R.id.sl_confirm, "field 'mSlConfirm'", SettingSwitch.class);
        // The delete row is bound only for its click handler, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'showDeleteAndLeaveGroup'");
        view7f09040b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDeleteAndLeaveGroup();
            }
        });
    }

    @Override
    public void unbind() {
        GroupDetailsMoreActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is already null after
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mSlGroupRemark = null;
        target.mSlCleanHistory = null;
        target.mSlComplaintFriend = null;
        target.mSlConfirm = null;

        // Removing the listeners drops the anonymous classes that still hold the activity through
        // the final target.
        view7f090652.setOnClickListener(null);
        view7f090652 = null;
        view7f090641.setOnClickListener(null);
        view7f090641 = null;
        view7f090644.setOnClickListener(null);
        view7f090644 = null;
        view7f09040b.setOnClickListener(null);
        view7f09040b = null;
    }
}
