/*
 * Connects the remark screen to its layout: the constructor finds the top bar and content field in
 * the source view, failing if either is missing or of another type, and loads two hint strings;
 * unbind clears the two view references.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.GroupAnnouncementTopBarView;

public class RobotRemarkActivity_ViewBinding implements Unbinder {
    private RobotRemarkActivity target;

    public RobotRemarkActivity_ViewBinding(RobotRemarkActivity target) {
        // With no view given, lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RobotRemarkActivity_ViewBinding(RobotRemarkActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", GroupAnnouncementTopBarView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.group_announcement_hint1 = res.getString(R.string.robot_remark_hint1);
        target.group_announcement_hint2 = res.getString(R.string.robot_remark_hint2);

    }

    @Override
    public void unbind() {
        RobotRemarkActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here, since the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.mEtContent = null;

    }
}
