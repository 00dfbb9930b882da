/*
 * Connects GroupGroupDetailListActivity to its layout by finding each bound view by id under a
 * source view and storing it in the activity's fields. Clicks on the name row and the three
 * operation rows go to onViewClicked through debouncing listeners. unbind undoes this by nulling
 * the fields and detaching the listeners, and it may run once.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class GroupGroupDetailListActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private GroupGroupDetailListActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity's
     * own fields are nulled; three of them have no activity field at all.
     */
    private View viewSlGroupGroupName;
    private View viewLlAddGroupMember;
    private View viewLlRemoveMember;
    private View viewLlModifyGrouper;

    public GroupGroupDetailListActivity_ViewBinding(GroupGroupDetailListActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public GroupGroupDetailListActivity_ViewBinding(GroupGroupDetailListActivity target, View source) {
        this.target = target;

        target.ttb = Utils.findRequiredViewAsType(source, R.id.ttb, "field 'ttb'", TopBarView.class);
        // findRequiredView throws, naming the description text, when the id is absent. The name
        // row is both a field and a click target, so it is looked up once and then cast.
        View view = Utils.findRequiredView(source, R.id.sl_group_group_name, "field 'sl_group_group_name' and method 'onViewClicked'");
        target.sl_group_group_name = Utils.castView(view, R.id.sl_group_group_name, "field 'sl_group_group_name'", SettingList.class);
        viewSlGroupGroupName = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one tap opens one dialog or
        // picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sl_group_point_total = Utils.findRequiredViewAsType(source, R.id.sl_group_point_total, "field 'sl_group_point_total'", SettingList.class);
        target.ll_opt = Utils.findRequiredViewAsType(source, R.id.ll_opt, "field 'll_opt'", LinearLayout.class);
        target.rv_groupList = Utils.findRequiredViewAsType(source, R.id.rv_groupList, "field 'rv_groupList'", RecyclerView.class);
        // The add, remove and leader rows are click targets only, so the local view variable is
        // reused and no activity field is set.
        view = Utils.findRequiredView(source, R.id.ll_add_group_member, "method 'onViewClicked'");
        viewLlAddGroupMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remove_member, "method 'onViewClicked'");
        viewLlRemoveMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_modify_grouper, "method 'onViewClicked'");
        viewLlModifyGrouper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupGroupDetailListActivity target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ttb = null;
        target.sl_group_group_name = null;
        target.sl_group_point_total = null;
        target.ll_opt = null;
        target.rv_groupList = null;

        viewSlGroupGroupName.setOnClickListener(null);
        viewSlGroupGroupName = null;
        viewLlAddGroupMember.setOnClickListener(null);
        viewLlAddGroupMember = null;
        viewLlRemoveMember.setOnClickListener(null);
        viewLlRemoveMember = null;
        viewLlModifyGrouper.setOnClickListener(null);
        viewLlModifyGrouper = null;
    }
}
