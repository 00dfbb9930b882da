/*
 * Binds the nickname-editing screen's views into its fields with ButterKnife and routes clicks on
 * the cancel, finish and delete labels to the activity's onViewClicked. The constructor looks up
 * each required view and keeps the three clickable ones in fields so that unbind can later detach
 * their listeners. unbind clears every bound field and may run only once per binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;

public class EditFriendNickNameActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private EditFriendNickNameActivity target;

    /**
     * These clickable views are kept only so that unbind can remove their listeners. They are not
     * read anywhere else.
     */
    private View view7f090747;
    private View view7f090792;
    private View view7f09076c;

    public EditFriendNickNameActivity_ViewBinding(EditFriendNickNameActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EditFriendNickNameActivity_ViewBinding(final EditFriendNickNameActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view has a different
        // type. The quoted text names the field in that error.
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
        // Found first as a plain View so the same object can fill mTvCancels and also take the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
        target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
        view7f090747 = view;
        // DebouncingOnClickListener ignores a second click that arrives in the same burst, so a
        // quick double tap calls onViewClicked once. All three labels share that handler, which
        // tells them apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
        target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        view7f090792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClicked'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        view7f09076c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mEtFirstName'", EditText.class);
        target.mEtLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mEtLastName'", EditText.class);
    }

    @Override
    public void unbind() {
        EditFriendNickNameActivity target = this.target;
        // Guards against unbinding twice. The target reference is dropped right after this check,
        // so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlTop = null;
        target.mIvAvatar = null;
        target.mTvCancels = null;
        target.mTvFinish = null;
        target.mTvDelete = null;
        target.mEtFirstName = null;
        target.mEtLastName = null;

        // Detaching the listeners frees the anonymous handlers that hold the activity, so these
        // views no longer keep it reachable.
        view7f090747.setOnClickListener(null);
        view7f090747 = null;
        view7f090792.setOnClickListener(null);
        view7f090792 = null;
        view7f09076c.setOnClickListener(null);
        view7f09076c = null;
    }
}
