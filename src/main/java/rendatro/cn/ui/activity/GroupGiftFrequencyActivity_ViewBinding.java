/*
 * Binds the activity's views for Butter Knife. The constructor looks up three views under a root
 * view, stores two of them into the activity's `SettingList` fields, and sends clicks on all three
 * to `onViewClicked` through debouncing listeners. It keeps each view so `unbind` can later remove
 * the listeners and null the fields, and `unbind` may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;

public class GroupGiftFrequencyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by `unbind`, which is how a second `unbind` call is detected.
     */
    private GroupGiftFrequencyActivity target;

    /**
     * Kept so `unbind` can detach listeners without looking the views up again.
     */
    private View llBanTimeView;
    private View llBanNumberView;
    private View submitView;
    public GroupGiftFrequencyActivity_ViewBinding(GroupGiftFrequencyActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public GroupGiftFrequencyActivity_ViewBinding(final GroupGiftFrequencyActivity target, View source) {
        this.target = target;
        View view;
        // Throws if the id is absent, with an error message naming the field and method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.ll_ban_time, "field 'll_ban_time' and method 'onViewClicked'");
        target.ll_ban_time = Utils.castView(view, R.id.ll_ban_time, "field 'll_ban_time'", SettingList.class);
        llBanTimeView = view;
        // Clicks that arrive before the previous click has been processed are dropped, so a double
        // tap does not open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ban_number, "field 'll_ban_number' and method 'onViewClicked'");
        target.ll_ban_number = Utils.castView(view, R.id.ll_ban_number, "field 'll_ban_number'", SettingList.class);
        llBanNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Submit needs only a click listener, not a field, so only the view reference is stored.
        view = Utils.findRequiredView(source, R.id.tv_choose_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupGiftFrequencyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later `unbind` hits the exception above.
        this.target = null;

        target.ll_ban_time = null;
        target.ll_ban_number = null;

        // Removing listeners stops clicks from reaching the activity after unbinding.
        llBanTimeView.setOnClickListener(null);
        llBanTimeView = null;
        llBanNumberView.setOnClickListener(null);
        llBanNumberView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
