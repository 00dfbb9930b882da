/*
 * Wires AddBankActivity to its layout. Binding fills the three EditText fields and puts a
 * debounced click listener on the save row that forwards to onViewClicked. unbind clears the
 * fields and the listener, and refuses a second call.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class AddBankActivity_ViewBinding implements Unbinder {
    private AddBankActivity target;

    private View llSaveView;

    public AddBankActivity_ViewBinding(AddBankActivity target) {
        // When no root is given, views are looked up under the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_bank_no = Utils.findRequiredViewAsType(source, R.id.et_bank_no, "field 'et_bank_no'", EditText.class);
        target.et_bank_address = Utils.findRequiredViewAsType(source, R.id.et_bank_address, "field 'et_bank_address'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
        llSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddBankActivity target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.et_name = null;
        target.et_bank_no = null;
        target.et_bank_address = null;

        llSaveView.setOnClickListener(null);
        llSaveView = null;
    }
}
