/*
 * Binds the activity's views into its fields and routes clicks from the date row and the next
 * button to its single click handler. The constructor looks up each required view under the given
 * root and fails if one is missing or has the wrong type. It keeps the two clickable views so
 * unbind can detach their listeners. unbind clears every bound field and listener and may run only
 * once per binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;

public class WbSaasActivity_ViewBinding implements Unbinder {
    private WbSaasActivity target;

    private View etDateView;
    private View btNextView;

    public WbSaasActivity_ViewBinding(WbSaasActivity target) {
        // Uses the window's decor view as root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WbSaasActivity_ViewBinding(final WbSaasActivity target, View source) {
        this.target = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
        target.rgBudget = Utils.findRequiredViewAsType(source, R.id.rgBudget, "field 'rgBudget'", RadioGroup.class);
        View view;
        // etDate is both a bound field and a click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.etDate, "field 'etDate' and method 'onViewClicked'");
        target.etDate = Utils.castView(view, R.id.etDate, "field 'etDate'", SettingList.class);
        etDateView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one is
        // handled, then forwards the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WbSaasActivity target = this.target;
        // A second call throws, because the first call nulls the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etName = null;
        target.etPhone = null;
        target.etDescription = null;
        target.rgBudget = null;
        target.etDate = null;

        // Removing the listeners stops the views from holding a reference back to the activity.
        etDateView.setOnClickListener(null);
        etDateView = null;
        btNextView.setOnClickListener(null);
        btNextView = null;
    }
}
