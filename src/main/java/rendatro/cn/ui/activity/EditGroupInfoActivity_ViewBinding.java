/*
 * Binds EditGroupInfoActivity's top bar, avatar image, name field and exit row with ButterKnife,
 * and sends clicks on the avatar and the exit row to the activity's onViewClicked. The two
 * clickable views are kept in fields so that unbind can detach their listeners after it clears the
 * activity's bound fields.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class EditGroupInfoActivity_ViewBinding implements Unbinder {
    private EditGroupInfoActivity target;

    private View view7f090336;
    private View view7f09049a;

    public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target) {
        // Looks views up under the window's decor view, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EditGroupInfoActivity_ViewBinding(final EditGroupInfoActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type. The quoted
        // text names the field in that error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        // Found first as a plain View so it can fill mIvAvatar and also take the debouncing click
        // listener. castView fails if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        view7f090336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDisplayNamge = Utils.findRequiredViewAsType(source, R.id.et_display_namge, "field 'etDisplayNamge'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_use_exit, "field 'mLlUseExit' and method 'onViewClicked'");
        target.mLlUseExit = Utils.castView(view, R.id.ll_use_exit, "field 'mLlUseExit'", LinearLayout.class);
        view7f09049a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditGroupInfoActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mIvAvatar = null;
        target.etDisplayNamge = null;
        target.mLlUseExit = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // handlers.
        view7f090336.setOnClickListener(null);
        view7f090336 = null;
        view7f09049a.setOnClickListener(null);
        view7f09049a = null;
    }
}
