/*
 * Binds GroupEditRemarkNameActivity's four views and its confirm colour and label from the given
 * root view, using the window's decor view when only the activity is passed. No click listeners
 * are set here; the activity attaches its own.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupEditRemarkNameActivity_ViewBinding implements Unbinder {
    private GroupEditRemarkNameActivity target;

    public GroupEditRemarkNameActivity_ViewBinding(GroupEditRemarkNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupEditRemarkNameActivity_ViewBinding(GroupEditRemarkNameActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
        target.groupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", RoundedImageView.class);
        target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
        // Each lookup fails when its id is missing from the layout or its view has a different
        // type.
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Both resources are read once through the root view's context; ContextCompat.getColor
        // resolves the colour across API levels.
        target.c_29C449 = ContextCompat.getColor(context, R.color.c_29C449);
        target.textConfirm = res.getString(R.string.me_top_rtitle);
    }

    @Override
    public void unbind() {
        GroupEditRemarkNameActivity target = this.target;
        // Only the view fields are cleared; the colour int and the string keep their values. A
        // second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.groupAvatar = null;
        target.group_name = null;
        target.et_remark = null;
    }
}
