/*
 * Connects SecurityQuestionCancelAccountActivity's top bar, next button, question text, counter
 * and answer box to views looked up in a source view, the window's decor view by default. The next
 * button gets a debouncing click listener that calls onViewClicked. unbind nulls every field and
 * removes that listener, and a second call fails.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SecurityQuestionCancelAccountActivity_ViewBinding implements Unbinder {
    private SecurityQuestionCancelAccountActivity target;

    /**
     * This holds the next button so that unbind can detach its click listener.
     */
    private View view2131296439;

    public SecurityQuestionCancelAccountActivity_ViewBinding(SecurityQuestionCancelAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SecurityQuestionCancelAccountActivity_ViewBinding(final SecurityQuestionCancelAccountActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        // The next button is looked up once and used both as the bt_next field and as a click
        // target.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onViewClicked'");
        target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
        view2131296439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_question_des = Utils.findRequiredViewAsType(source, R.id.tv_question_des, "field 'tv_question_des'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
    }

    @Override
    public void unbind() {
        SecurityQuestionCancelAccountActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.bt_next = null;
        target.tv_question_des = null;
        target.tv_num = null;
        target.et_answer = null;

        // The listener is removed so the button no longer holds a reference back to the activity.
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
    }
}
