/*
 * Connects the ten view fields of CollectionForwardActivity, including its texts, the
 * emoji-capable data-type label, the heads list, the positive and negative buttons and the image
 * and file-icon views, to views found by id under a root view. unbind sets each of them back to
 * null. The object keeps a single reference to its target, and that reference is what allows a
 * second unbind to be detected.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.emoji.EmojiTextView;

import rendatro.cn.R;

public class CollectionForwardActivity_ViewBinding implements Unbinder {
    private CollectionForwardActivity target;

    /**
     * Uses the window's decor view as the search root, so it needs the activity's content view to
     * be set already.
     */
    public CollectionForwardActivity_ViewBinding(CollectionForwardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CollectionForwardActivity_ViewBinding(CollectionForwardActivity target, View source) {
        this.target = target;
        // Every lookup is required and checked against the expected type; a missing id or a
        // mismatched class throws while the binding is built, before any field after it is
        // assigned.
        target.tvTiles = Utils.findRequiredViewAsType(source, R.id.tv_tiles, "field 'tvTiles'", TextView.class);
        // The data-type label is looked up as an EmojiTextView, so the layout must use that class
        // for this id.
        target.tvDataType = Utils.findRequiredViewAsType(source, R.id.tv_data_type, "field 'tvDataType'", EmojiTextView.class);
        target.rvHeads = Utils.findRequiredViewAsType(source, R.id.rv_heads, "field 'rvHeads'", RecyclerView.class);
        target.button_pos = Utils.findRequiredViewAsType(source, R.id.button_pos, "field 'button_pos'", Button.class);
        target.ivFileTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_type_icon, "field 'ivFileTypeIcon'", ImageView.class);
        target.buttonNeg = Utils.findRequiredViewAsType(source, R.id.button_neg, "field 'buttonNeg'", Button.class);
        target.llForwardContent = Utils.findRequiredViewAsType(source, R.id.ll_forward_content, "field 'llForwardContent'", LinearLayout.class);
        target.llForwardImage = Utils.findRequiredViewAsType(source, R.id.ll_forward_image, "field 'llForwardImage'", FrameLayout.class);
        target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'ivItemImage'", ImageView.class);
        target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        rendatro.cn.ui.activity.CollectionForwardActivity target = this.target;
        // A second call throws IllegalStateException, because the first one cleared target before
        // nulling the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so once this line runs, any later unbind fails
        // fast.
        this.target = null;
        target.tvTiles = null;
        target.tvDataType = null;
        target.rvHeads = null;
        target.button_pos = null;
        target.ivFileTypeIcon = null;
        target.buttonNeg = null;
        target.llForwardContent = null;
        target.llForwardImage = null;
        target.ivItemImage = null;
        target.ivPlayIcon = null;
    }
}
