/*
 * Butter Knife binding for GroupGroupingAddActivity. The constructor looks up the six annotated
 * views by id under a root view and stores them in the activity's fields, and unbind sets those
 * fields back to null. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class GroupGroupingAddActivity_ViewBinding implements Unbinder {
    private GroupGroupingAddActivity target;

    public GroupGroupingAddActivity_ViewBinding(GroupGroupingAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupGroupingAddActivity_ViewBinding(GroupGroupingAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is absent or of another type; the quoted field
        // name goes into that error message.
        target.et_grouping_name = Utils.findRequiredViewAsType(source, R.id.et_grouping_name, "field 'et_grouping_name'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.tvNameLength = Utils.findRequiredViewAsType(source, R.id.tv_name_length, "field 'tvNameLength'", TextView.class);
        target.tvNameLimit = Utils.findRequiredViewAsType(source, R.id.tv_name_limit, "field 'tvNameLimit'", TextView.class);
        target.sl_select_leader = Utils.findRequiredViewAsType(source, R.id.sl_select_leader, "field 'sl_select_leader'", SettingList.class);
        target.ttb = Utils.findRequiredViewAsType(source, R.id.ttb, "field 'ttb'", TopBarView.class);
    }

    @Override
    public void unbind() {
        GroupGroupingAddActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_grouping_name = null;
        target.ivClear = null;
        target.tvNameLength = null;
        target.tvNameLimit = null;
        target.sl_select_leader = null;
        target.ttb = null;
    }
}
