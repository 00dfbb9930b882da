/*
 * Connects the code-login screen's layout to its activity. The constructor finds each required
 * view by id and assigns it to the activity's fields. The timer button, the password-login link
 * and the no-SMS link get debounced listeners that forward to the activity's onViewClicked. unbind
 * nulls those fields and detaches the three listeners through the private view references kept for
 * that purpose.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.PhoneCode;
import rendatro.cn.widget.TimerButton;
import rendatro.cn.widget.TopBarView;

public class VcodeLoginActivity_ViewBinding implements Unbinder {
    private VcodeLoginActivity target;

    private View viewBtTimer;

    private View viewPasswordLogin;

    private View viewNoSmsReceived;

    /**
     * The decor view is the lookup root, so the content view must already be set when this runs,
     * or the required lookups fail.
     */
    public VcodeLoginActivity_ViewBinding(VcodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VcodeLoginActivity_ViewBinding(final VcodeLoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEtVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mEtVcode'", PhoneCode.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        // The timer button is found once, cast for mBtTimer, and kept in viewBtTimer so its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.bt_timer, "field 'mBtTimer' and method 'onViewClicked'");
        target.mBtTimer = Utils.castView(view, R.id.bt_timer, "field 'mBtTimer'", TimerButton.class);
        viewBtTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // The password-login link is both a field and a click source, so it gets the same find,
        // cast and remember treatment as the timer button.
        view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tv_password_login' and method 'onViewClicked'");
        target.tv_password_login = Utils.castView(view, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
        viewPasswordLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.input_container = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'input_container'", LinearLayout.class);
        // The no-SMS link has no activity field; viewNoSmsReceived is the only reference that lets
        // unbind detach it.
        view = Utils.findRequiredView(source, R.id.no_sms_received, "method 'onViewClicked'");
        viewNoSmsReceived = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VcodeLoginActivity target = this.target;
        // target is nulled before any cleanup, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtVcode = null;
        target.mTopBar = null;
        target.mBtTimer = null;
        target.mTvPhone = null;
        target.tv_password_login = null;
        target.pbLoading = null;
        target.input_container = null;

        // The saved views are used here because the activity's fields were cleared just above.
        viewBtTimer.setOnClickListener(null);
        viewBtTimer = null;
        viewPasswordLogin.setOnClickListener(null);
        viewPasswordLogin = null;
        viewNoSmsReceived.setOnClickListener(null);
        viewNoSmsReceived = null;
    }
}
