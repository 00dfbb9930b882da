/*
 * Shows every sticker in a package as an image cell, loading the small image and attaching the
 * emoji to NZEmojiImageView, with long presses on the image registered through
 * addOnLongClickListener.
 */
package rendatro.cn.ui.adapter.emoji;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.im.emoji.NZEmojiImageView;

public class EmojiShopDetailAdapter extends BaseQuickAdapter<ShopEmoji, BaseViewHolder> {
    public EmojiShopDetailAdapter(List<ShopEmoji> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopEmoji item) {
        NZEmojiImageView ivImage = helper.getView(R.id.iv_image);
        GlideUtils.load(mContext, item.getSmallImagePath(), ivImage);
        // The small image is loaded before setEmoji is called with the same item and true.
        ivImage.setEmoji(item, true);
        helper.addOnLongClickListener(R.id.iv_image);
    }
}
