/*
 * Binds the settings screen's views to MeCommonSettingActivity fields through ButterKnife and
 * routes clicks on the language, theme and font size rows to onViewClicked. The constructor looks
 * up each view under the given root and throws if one is missing or of the wrong type. unbind
 * clears those fields and the click listeners and may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class MeCommonSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private MeCommonSettingActivity target;

    /**
     * The three clickable rows are kept so unbind can detach their listeners.
     */
    private View view2131296999;
    private View view2131297043;
    private View view2131296992;

    public MeCommonSettingActivity_ViewBinding(MeCommonSettingActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MeCommonSettingActivity_ViewBinding(final MeCommonSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.item_language, "field 'itemLanguage' and method 'onViewClicked'");
        target.itemLanguage = Utils.castView(view, R.id.item_language, "field 'itemLanguage'", SettingList.class);
        view2131296999 = view;
        // DebouncingOnClickListener drops extra clicks that land before the main thread has
        // handled the previous one, so a double tap does not open a page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_theme, "field 'itemTheme' and method 'onViewClicked'");
        target.itemTheme = Utils.castView(view, R.id.item_theme, "field 'itemTheme'", SettingList.class);
        view2131297043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_font_size, "field 'itemFontSize' and method 'onViewClicked'");
        target.itemFontSize = Utils.castView(view, R.id.item_font_size, "field 'itemFontSize'", SettingList.class);
        view2131296992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two switches only need field binding; initListener sets their listeners.
        target.mSsMobileNetwork = Utils.findRequiredViewAsType(source, R.id.ss_mobile_network, "field 'mSsMobileNetwork'", SettingSwitch.class);
        target.item_customer2 = Utils.findRequiredViewAsType(source, R.id.item_customer2, "field 'item_customer2'", SettingSwitch.class);
    }

    @Override
    public void unbind() {
        MeCommonSettingActivity target = this.target;
        // A second call fails fast instead of working on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLanguage = null;
        target.itemTheme = null;
        target.itemFontSize = null;
        target.mSsMobileNetwork = null;
        target.item_customer2 = null;

        // Each anonymous listener holds the activity, so detaching them stops the views from
        // keeping it reachable.
        view2131296999.setOnClickListener(null);
        view2131296999 = null;
        view2131297043.setOnClickListener(null);
        view2131297043 = null;
        view2131296992.setOnClickListener(null);
        view2131296992 = null;
    }
}
