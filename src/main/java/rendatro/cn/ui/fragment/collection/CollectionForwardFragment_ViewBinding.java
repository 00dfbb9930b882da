/*
 * Connects the ten view fields of CollectionForwardFragment to views found by id under a given
 * root, and clears them on unbind. These are text views, buttons, a list, images and two
 * containers. Each lookup is required and type-checked, so the layout passed in must hold every id
 * with a matching view type, or construction fails. The only constructor takes the root view, so
 * the caller must supply it.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CollectionForwardFragment_ViewBinding implements Unbinder {
  private CollectionForwardFragment target;

  public CollectionForwardFragment_ViewBinding(
      CollectionForwardFragment target, View source) {
    this.target = target;

    // Fields are assigned directly, so they must stay non-private in CollectionForwardFragment.
    target.tvTiles = Utils.findRequiredViewAsType(source, R.id.tv_tiles, "field 'tvTiles'", TextView.class);
    target.tvDataType = Utils.findRequiredViewAsType(source, R.id.tv_data_type, "field 'tvDataType'", TextView.class);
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
    CollectionForwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields makes a second unbind throw rather than clear an
    // already released fragment.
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
