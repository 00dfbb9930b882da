/*
 * Fills four view fields of NewAddFriendActivity from the layout and clears them on unbind; no
 * click handlers are attached here.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class NewAddFriendActivity_ViewBinding implements Unbinder {
    private NewAddFriendActivity target;

    @UiThread
    public NewAddFriendActivity_ViewBinding(NewAddFriendActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAddFriendActivity_ViewBinding(NewAddFriendActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing or the view has the wrong type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
        target.llGoSearch = Utils.findRequiredViewAsType(source, R.id.ll_go_search, "field 'llGoSearch'", LinearLayout.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAddFriendActivity target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvAddFriend = null;
        target.llGoSearch = null;
        target.llScan = null;
    }
}
