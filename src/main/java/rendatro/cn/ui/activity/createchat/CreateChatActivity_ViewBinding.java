/*
 * Binds the activity's annotated view fields by looking up each view id in the given root view, in
 * the style ButterKnife generates. Unbinding clears those fields again.
 */
package rendatro.cn.ui.activity.createchat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;
import rendatro.cn.widget.SearchEditText;

public class CreateChatActivity_ViewBinding implements Unbinder {
    private CreateChatActivity target;

    public CreateChatActivity_ViewBinding(CreateChatActivity target) {
        // With no root view given, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public CreateChatActivity_ViewBinding(CreateChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
        // layout missing any of these five ids fails at bind time rather than later.
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchEdt'", SearchEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
        target.indexBarGroup = Utils.findRequiredViewAsType(source, R.id.indexBarGroup, "field 'indexBarGroup'", ViewGroup.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateChatActivity target = this.target;
        // A second unbind call is rejected, since target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference before clearing the fields means the binding no longer
        // holds on to the activity.
        this.target = null;

        target.searchEdt = null;
        target.mRecyclerView = null;
        target.indexBarGroup = null;
        target.mIndexBar = null;
        target.mTvSideBarHint = null;
    }
}
