/*
 * Connects EditLabelActivity's recycler view, input field and send view to its fields, and sends
 * clicks on the cancel view to onViewClicked. The send view's click handler is set by the activity
 * in initListener, not here. unbind clears those fields and the cancel listener, and may be called
 * only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class EditLabelActivity_ViewBinding implements Unbinder {
    private EditLabelActivity target;
    /**
     * Only the cancel view is kept, since it is the only view this class gives a click listener.
     */
    private View view7f090747;

    public EditLabelActivity_ViewBinding(EditLabelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditLabelActivity_ViewBinding(EditLabelActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_email_to, "field 'recyclerView'", RecyclerView.class);
        target.etInputEmail = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'etInputEmail'", EditText.class);
        target.sendImage = Utils.findRequiredViewAsType(source, R.id.iv_send_email, "field 'sendImage'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
        view7f090747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditLabelActivity target = this.target;
        // A second call to unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.recyclerView = null;
        target.etInputEmail = null;
        target.sendImage = null;

        // Detaching the listener removes its reference to the activity.
        view7f090747.setOnClickListener(null);
        view7f090747 = null;
    }
}
