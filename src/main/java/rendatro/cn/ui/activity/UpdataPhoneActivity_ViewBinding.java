/*
 * Connects the phone-update screen's layout to its activity. The constructor looks up each
 * required view by id, stores most of them in the activity's fields, and gives the clear icon, the
 * next button and the country row debounced click listeners that all forward to the activity's
 * onViewClicked. unbind reverses this by nulling the activity's fields and detaching those three
 * listeners. The three private view fields exist only so that unbind can still reach the views
 * that carry listeners.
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

public class UpdataPhoneActivity_ViewBinding implements Unbinder {
    private UpdataPhoneActivity target;

    private View viewIvClear;

    private View viewBtNext;

    private View viewSelectCountry;

    /**
     * The window's decor view is the lookup root, so the activity's content view must already be
     * set when this runs, or the required lookups fail.
     */
    public UpdataPhoneActivity_ViewBinding(UpdataPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UpdataPhoneActivity_ViewBinding(final UpdataPhoneActivity target, View source) {
        this.target = target;

        // This variable is reused for each view that needs both a typed field and a click
        // listener, and for the country row.
        View view;
        target.mTvHintTitle1 = Utils.findRequiredViewAsType(source, R.id.hint_title1, "field 'mTvHintTitle1'", TextView.class);
        target.mTvHintTitle2 = Utils.findRequiredViewAsType(source, R.id.hint_title2, "field 'mTvHintTitle2'", TextView.class);
        target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
        target.mAreaCode = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'mAreaCode'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        // The clear icon is looked up once and used twice: it is cast for the mIvClear field and
        // kept in viewIvClear so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        viewIvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The next button follows the same pattern as the clear icon and shares the single
        // onViewClicked handler, which tells the sources apart by view id.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.btn_loading, "field 'mIvLoading'", ProgressBar.class);
        // Only a listener is bound here, because the activity has no field for the country row;
        // viewSelectCountry is the only reference unbind has to it.
        view = Utils.findRequiredView(source, R.id.cl_select_country, "method 'onViewClicked'");
        viewSelectCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UpdataPhoneActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHintTitle1 = null;
        target.mTvHintTitle2 = null;
        target.mTvCountry = null;
        target.mAreaCode = null;
        target.mEtPwd = null;
        target.mIvClear = null;
        target.mBtNext = null;
        target.mIvLoading = null;

        // Listeners are removed through the stored views because the activity's fields were
        // already nulled above.
        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
        viewSelectCountry.setOnClickListener(null);
        viewSelectCountry = null;
    }
}
