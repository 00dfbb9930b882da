/*
 * Binds the font setting screen's top bar, seek bar, three bubble layouts and three preview texts
 * to the fields of MeFontSettingActivity through ButterKnife. No click listeners are attached here
 * because the activity sets its own in initListener, so unbind only has to null the fields.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.BubbleLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.seekbar.FontSeekBar;

public class MeFontSettingActivity_ViewBinding implements Unbinder {
    private MeFontSettingActivity target;

    public MeFontSettingActivity_ViewBinding(MeFontSettingActivity target) {
        // Looks views up under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MeFontSettingActivity_ViewBinding(MeFontSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        target.font_seek_bar = Utils.findRequiredViewAsType(source, R.id.font_seek_bar, "field 'font_seek_bar'", FontSeekBar.class);
        target.bubbleLayout1 = Utils.findRequiredViewAsType(source, R.id.bubbleLayout1, "field 'bubbleLayout1'", BubbleLayout.class);
        target.bubbleLayout2 = Utils.findRequiredViewAsType(source, R.id.bubbleLayout2, "field 'bubbleLayout2'", BubbleLayout.class);
        target.bubbleLayout3 = Utils.findRequiredViewAsType(source, R.id.bubbleLayout3, "field 'bubbleLayout3'", BubbleLayout.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    }

    @Override
    public void unbind() {
        MeFontSettingActivity target = this.target;
        // Prevents a second unbind on bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.font_seek_bar = null;
        target.bubbleLayout1 = null;
        target.bubbleLayout2 = null;
        target.bubbleLayout3 = null;
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
    }
}
