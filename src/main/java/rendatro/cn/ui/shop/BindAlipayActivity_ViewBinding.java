/*
 * Connects BindAlipayActivity's four view fields and its save click to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. Each lookup throws
 * when a view with the id is missing or has the wrong type. unbind clears the fields and the save
 * listener, and it may be called only once.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class BindAlipayActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
     */
    private BindAlipayActivity target;

    public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public BindAlipayActivity_ViewBinding(BindAlipayActivity target, View source) {
        this.target = target;

        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", TextView.class);
        target.tv_phone_code = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tv_phone_code'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_ali_account = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'et_ali_account'", EditText.class);
        View view;
        // The save row is kept in llSaveView so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
        llSaveView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, which guards against a double tap starting two authorizations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }



    @Override
    public void unbind() {
        BindAlipayActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.tv_phone_code = null;
        target.et_name = null;
        target.et_ali_account = null;
        llSaveView.setOnClickListener(null);
        llSaveView = null;
    }
    /**
     * Holds the save row between binding and unbind.
     */
    private View llSaveView;
}
