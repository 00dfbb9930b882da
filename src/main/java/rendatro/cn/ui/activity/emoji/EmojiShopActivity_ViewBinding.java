/*
 * Butter Knife binding for EmojiShopActivity: the constructor finds the RecyclerView and
 * TopBarView by id under a root view and assigns them to the activity's fields, and unbind sets
 * them back to null.
 */
package rendatro.cn.ui.activity.emoji;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class EmojiShopActivity_ViewBinding implements Unbinder {
    private EmojiShopActivity target;

    public EmojiShopActivity_ViewBinding(EmojiShopActivity target) {
        // With no explicit root, the window's decor view is searched, so the layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public EmojiShopActivity_ViewBinding(EmojiShopActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBarView'", TopBarView.class);
    }

    @Override
    public void unbind() {
        EmojiShopActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTopBarView = null;
    }
}
