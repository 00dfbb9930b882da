/*
 * Attaches GroupInAndOutActivity's tab layout and view pager fields to views found under the
 * activity's decor view or a given root, and nulls them again in unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import rendatro.cn.R;

public class GroupInAndOutActivity_ViewBinding implements Unbinder {
    private GroupInAndOutActivity target;

    public GroupInAndOutActivity_ViewBinding(GroupInAndOutActivity target) {
        // Binding from the decor view needs the activity's content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    public GroupInAndOutActivity_ViewBinding(GroupInAndOutActivity target, View source) {
        this.target = target;

        target.tlRemarkLike = Utils.findRequiredViewAsType(source, R.id.tl_remark_like, "field 'tlRemarkLike'", TabLayout.class);
        target.vpRemarkLike = Utils.findRequiredViewAsType(source, R.id.vp_remark_like, "field 'vpRemarkLike'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GroupInAndOutActivity target = this.target;
        // Unbinding twice throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlRemarkLike = null;
        target.vpRemarkLike = null;
    }
}
