/*
 * Binds PersonalInformationActivity's views and click handlers to its layout, and releases them
 * again. The constructor finds each view by id in the given root, which defaults to the window's
 * decor view, and stores it in the activity's field. Clickable views also get a debouncing
 * listener that passes the clicked view to onViewClicked. unbind clears those fields and listeners
 * and may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as released.
     */
    private PersonalInformationActivity target;

    /**
     * These view references are kept only so unbind can detach the click listeners.
     */
    private View view2131296337;
    private View view2131296439;
    private View view2131297078;
    private View view2131297091;
    private View view2131297413;
    private View view2131297458;

    public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
        // Uses the window's decor view as the root, so this form must run after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the text names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        view2131297091 = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
        view2131296439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are looked up and cast in one step.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        target.mEtLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mEtLastName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_avatar, "field 'mAddAvatar' and method 'onViewClicked'");
        target.mAddAvatar = Utils.castView(view, R.id.add_avatar, "field 'mAddAvatar'", TextView.class);
        view2131296337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        view2131297078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtSex = Utils.findRequiredViewAsType(source, R.id.et_sex, "field 'mEtSex'", TextView.class);
        target.tvNameTips = Utils.findRequiredViewAsType(source, R.id.tv_name_tips, "field 'tvNameTips'", TextView.class);
        // ll_sex and logo_name are bound only for their clicks and have no field on the activity.
        view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
        view2131297413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logo_name, "method 'onViewClicked'");
        view2131297458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInformationActivity target = this.target;
        // A second call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClear = null;
        target.mBtNext = null;
        target.mTopBar = null;
        target.mEtLastName = null;
        target.mAddAvatar = null;
        target.mIvAvatar = null;
        target.mEtSex = null;
        target.tvNameTips = null;

        // Each clickable view's listener is removed so the views no longer reach the activity
        // through their handlers.
        view2131297091.setOnClickListener(null);
        view2131297091 = null;
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
        view2131296337.setOnClickListener(null);
        view2131296337 = null;
        view2131297078.setOnClickListener(null);
        view2131297078 = null;
        view2131297413.setOnClickListener(null);
        view2131297413 = null;
        view2131297458.setOnClickListener(null);
        view2131297458 = null;
    }
}
