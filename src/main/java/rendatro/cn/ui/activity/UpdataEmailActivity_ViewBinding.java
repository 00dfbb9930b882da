/*
 * Links UpdataEmailActivity's annotated fields to views by id, and sends taps on the clear icon
 * and the Next button to onViewClicked. Every lookup is required, so the activity's layout must
 * already be set when the constructor runs. unbind undoes this: it nulls the fields, removes both
 * click listeners, and can succeed only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.EmailAutoCompleteSpinner;

public class UpdataEmailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call then finds null and throws.
     */
    private UpdataEmailActivity target;

    /**
     * Kept so unbind can remove the clear icon's click listener; the field below does the same for
     * the Next button.
     */
    private View view7f090343;
    private View view7f0900b7;

    public UpdataEmailActivity_ViewBinding(UpdataEmailActivity target) {
        // Uses the window's decor view as the lookup root, so the search covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public UpdataEmailActivity_ViewBinding(final UpdataEmailActivity target, View source) {
        this.target = target;

        target.mTvHintTitle1 = Utils.findRequiredViewAsType(source, R.id.hint_title1, "field 'mTvHintTitle1'", TextView.class);
        target.mTvHintTitle2 = Utils.findRequiredViewAsType(source, R.id.hint_title2, "field 'mTvHintTitle2'", TextView.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        target.emailAutoCompleteSpinner = Utils.findRequiredViewAsType(source, R.id.emailAutoCompleteSpinner, "field 'emailAutoCompleteSpinner'", EmailAutoCompleteSpinner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        view7f090343 = view;
        // Taps pass through ButterKnife's DebouncingOnClickListener before reaching onViewClicked,
        // which also runs its own fast-click checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
        view7f0900b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.btn_loading, "field 'mIvLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UpdataEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHintTitle1 = null;
        target.mTvHintTitle2 = null;
        target.mEtEmail = null;
        target.emailAutoCompleteSpinner = null;
        target.mIvClear = null;
        target.mBtNext = null;
        target.mIvLoading = null;

        // Removing the listeners drops the anonymous classes that hold a reference back to the
        // activity.
        view7f090343.setOnClickListener(null);
        view7f090343 = null;
        view7f0900b7.setOnClickListener(null);
        view7f0900b7 = null;

    }
}
