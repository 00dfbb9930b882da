/*
 * Binds each BaseEmoji to an NZEmojiImageView cell. It sizes the cell by emoji type, loads the
 * small image through GlideUtils, and warms Glide's disk cache with a shop emoji's thumbnail. It
 * then hands the emoji to the view so that a long press can show a preview bubble. Clicks and long
 * clicks on the image are registered so that the adapter's listeners receive them.
 */
package rendatro.cn.widget.im.emoji;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.framework.view.emoji.ios.NzEmoji;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.utils.GlideUtils;

public class NZEmojiAdapter extends BaseQuickAdapter<BaseEmoji, BaseViewHolder> {

    public NZEmojiAdapter(List<BaseEmoji> data) {
        super(R.layout.item_nz_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEmoji item) {
        NZEmojiImageView nzEmojiImageView = helper.getView(R.id.nz_item_emoji);
        // Emoji_Nz items are drawn in a 30dp square and every other type in a 72dp square. The
        // params are rewritten on each bind because a recycled cell keeps the size from its
        // previous item.
        if (item.getType() == NzEmojiType.Emoji_Nz.getValue()) {
            ViewGroup.LayoutParams layoutParams = nzEmojiImageView.getLayoutParams();
            layoutParams.height = AppUtils.dip2px(30);
            layoutParams.width = AppUtils.dip2px(30);
            nzEmojiImageView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = nzEmojiImageView.getLayoutParams();
            layoutParams.height = AppUtils.dip2px(72);
            layoutParams.width = AppUtils.dip2px(72);
            nzEmojiImageView.setLayoutParams(layoutParams);
        }
        GlideUtils.load(mContext, item.getSmallImagePath(), nzEmojiImageView);
        if (item instanceof ShopEmoji) {
            //预加载缩略图到磁盘缓存。
            Glide.with(mContext).downloadOnly().load(((ShopEmoji) item).getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).submit();
        }
        // NzEmoji instances get the small popup bubble anchored to the cell, and every other emoji
        // gets the full-screen preview.
        nzEmojiImageView.setEmoji(item, !(item instanceof NzEmoji));
        helper.addOnClickListener(R.id.nz_item_emoji);
        helper.addOnLongClickListener(R.id.nz_item_emoji);
    }
}
