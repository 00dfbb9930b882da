/*
 * Butter Knife binding for GroupMemberManagerActivity. It finds the add-grouping row, the list and
 * the refresh layout by id under a root view and stores them in the activity's fields. unbind
 * nulls them again, which is the case getDataList's null checks on smartRefreshLayout cover.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class GroupMemberManagerActivity_ViewBinding implements Unbinder {
    private GroupMemberManagerActivity target;

    public GroupMemberManagerActivity_ViewBinding(GroupMemberManagerActivity target) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public GroupMemberManagerActivity_ViewBinding(GroupMemberManagerActivity target, View source) {
        this.target = target;

        target.ll_add_group = Utils.findRequiredViewAsType(source, R.id.ll_add_group, "field 'll_add_group'", LinearLayout.class);
        target.rv_groupList = Utils.findRequiredViewAsType(source, R.id.rv_groupList, "field 'rv_groupList'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GroupMemberManagerActivity target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_add_group = null;
        target.rv_groupList = null;
        target.smartRefreshLayout = null;
    }
}
