/*
 * Connects GroupBanGiftActivity to its layout. The constructor finds the ban-all switch and the
 * member RecyclerView in the given view tree and routes clicks on the choose-members view to
 * onViewClicked; unbind undoes both. The one-argument constructor binds against the window's decor
 * view.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingSwitch;

public class GroupBanGiftActivity_ViewBinding implements Unbinder {
    private GroupBanGiftActivity target;

    /**
     * Kept so that unbind can remove the click listener attached here.
     */
    private View tvChooseGroupPeopleView;

    public GroupBanGiftActivity_ViewBinding(GroupBanGiftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupBanGiftActivity_ViewBinding(GroupBanGiftActivity target, View source) {
        this.target = target;

        target.ss_ban_all = Utils.findRequiredViewAsType(source, R.id.ss_ban_all, "field 'ss_ban_all'",
                SettingSwitch.class);
        target.mRvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_ban_red, "field 'mRvMemberList'",
                RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_choose_group_people, "method 'onViewClicked'");
        tvChooseGroupPeopleView = view;
        // Filters rapid repeat clicks before forwarding each click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(@NonNull View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupBanGiftActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ss_ban_all = null;
        target.mRvMemberList = null;

        // Removing the listener stops later clicks from reaching the unbound activity.
        tvChooseGroupPeopleView.setOnClickListener(null);
        tvChooseGroupPeopleView = null;
    }
}
