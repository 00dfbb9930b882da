/*
 * Binds PhoneSettingActivity's top layout, change-phone button and number label from the given
 * root, which defaults to the window's decor view. Button clicks pass through a debouncing
 * listener to the no-argument onViewClicked. unbind clears the fields and detaches the listener,
 * and throws if called twice.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class PhoneSettingActivity_ViewBinding implements Unbinder {
    private PhoneSettingActivity target;

    /**
     * Held only so unbind can remove the button's click listener.
     */
    private View view2131296429;

    public PhoneSettingActivity_ViewBinding(PhoneSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneSettingActivity_ViewBinding(final PhoneSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        // The bt_change_phone button is stored in mBtNext; the lookup throws if that id is missing
        // from source.
        view = Utils.findRequiredView(source, R.id.bt_change_phone, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_change_phone, "field 'mBtNext'", Button.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        PhoneSettingActivity target = this.target;
        // target becomes null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlTop = null;
        target.mBtNext = null;
        target.mTvPhoneNumber = null;

        view2131296429.setOnClickListener(null);
        view2131296429 = null;
    }
}
