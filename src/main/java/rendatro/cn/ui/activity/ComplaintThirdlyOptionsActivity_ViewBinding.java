/*
 * Binds the views of ComplaintThirdlyOptionsActivity to its fields by resource id and clears them
 * on unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given root view. Both constructors fill the same six fields that
 * unbind later sets to null.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class ComplaintThirdlyOptionsActivity_ViewBinding implements Unbinder {
    private ComplaintThirdlyOptionsActivity target;

    public ComplaintThirdlyOptionsActivity_ViewBinding(ComplaintThirdlyOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplaintThirdlyOptionsActivity_ViewBinding(ComplaintThirdlyOptionsActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws, naming the
        // field in the message.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.slComplaintTypeA = Utils.findRequiredViewAsType(source, R.id.ll_feedback_cause_item_a, "field 'slComplaintTypeA'", LinearLayout.class);
        target.slComplaintTypeB = Utils.findRequiredViewAsType(source, R.id.ll_feedback_cause_item_b, "field 'slComplaintTypeB'", LinearLayout.class);
        target.tvComplaintTypeA = Utils.findRequiredViewAsType(source, R.id.tv_complaint_type_a, "field 'tvComplaintTypeA'", TextView.class);
        target.tvComplaintTypeB = Utils.findRequiredViewAsType(source, R.id.tv_complaint_type_b, "field 'tvComplaintTypeB'", TextView.class);
        // The divider is bound as a plain View, so it needs only findRequiredView and no type
        // cast.
        target.vDividerTwo = Utils.findRequiredView(source, R.id.v_divider_two, "field 'vDividerTwo'");
    }

    @Override
    public void unbind() {
        ComplaintThirdlyOptionsActivity target = this.target;
        // A second unbind throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.slComplaintTypeA = null;
        target.slComplaintTypeB = null;
        target.tvComplaintTypeA = null;
        target.tvComplaintTypeB = null;
        target.vDividerTwo = null;
    }
}
