/*
 * Connects EditGroupNickNameActivity's annotated fields to the views in its layout and sends
 * clicks on the cancel and finish views to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as the root to search. Each required lookup fails with an exception
 * when the id is not found. unbind clears the fields and removes both click listeners, and may be
 * called only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class EditGroupNickNameActivity_ViewBinding implements Unbinder {
    private EditGroupNickNameActivity target;
    /**
     * The two clicked views are kept so unbind can detach their listeners later.
     */
    private View view7f090747;
    private View view7f090792;

    public EditGroupNickNameActivity_ViewBinding(EditGroupNickNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditGroupNickNameActivity_ViewBinding(EditGroupNickNameActivity target, View source) {
        this.target = target;

        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
        target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
        view7f090747 = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap on finish
        // does not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
        target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        view7f090792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    }

    @Override
    public void unbind() {
        EditGroupNickNameActivity target = this.target;
        // A second call to unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.mLlTop = null;
        target.mTvCancels = null;
        target.mTvFinish = null;
        target.mEtNickName = null;

        // Removing the listeners drops their references to the activity along with the cleared
        // fields.
        view7f090747.setOnClickListener(null);
        view7f090747 = null;
        view7f090792.setOnClickListener(null);
        view7f090792 = null;
    }
}
