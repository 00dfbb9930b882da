/*
 * Connects GroupAnnouncementActivity to its layout. The constructor looks up the top bar and the
 * content EditText in the given view tree and fills two hint strings from resources, and unbind
 * releases the view references. The one-argument constructor binds against the activity window's
 * decor view.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.GroupAnnouncementTopBarView;

public class GroupAnnouncementActivity_ViewBinding implements Unbinder {
    private GroupAnnouncementActivity target;

    public GroupAnnouncementActivity_ViewBinding(GroupAnnouncementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupAnnouncementActivity_ViewBinding(GroupAnnouncementActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                GroupAnnouncementTopBarView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'",
                EditText.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // Both hint strings are read once, at bind time, from the resources of the source view's
        // context. Unbind leaves them set.
        target.group_announcement_hint1 = res.getString(R.string.group_announcement_hint1);
        target.group_announcement_hint2 = res.getString(R.string.group_announcement_hint2);
    }

    @Override
    public void unbind() {
        GroupAnnouncementActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.mEtContent = null;
    }
}
