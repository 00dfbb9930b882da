/*
 * Binds each sticker package row in the shop list: the name, a formatted count, a "new" badge, an
 * install state read from NzEmojiManager, and a nested four-column grid previewing at most four of
 * the package's emojis. Touches on the nested grid and clicks on its images are passed to the
 * row's itemView through performClick, so the whole row acts as one tap target. The row root is
 * also registered as a child click target with addOnClickListener.
 */
package rendatro.cn.ui.adapter.emoji;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.ui.ViewHolder.EmojiShopViewHolder;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.im.emoji.NZEmojiImageView;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class EmojiShopAdapter extends BaseQuickAdapter<EmojiPackageBean, EmojiShopViewHolder> {
    public EmojiShopAdapter(List<EmojiPackageBean> data) {
        super(R.layout.item_emoji_package, data);
    }

    @Override
    protected void convert(EmojiShopViewHolder helper, EmojiPackageBean item) {
        helper.setText(R.id.emoji_package_name, item.getName());
        // The quantity becomes a String by concatenation before it is handed to the emoji_num
        // format resource, so the format must take a string argument.
        helper.setText(R.id.emoji_package_num, this.mContext.getResources().getString(R.string.emoji_num, item.getQuantity() + ""));
        helper.setVisible(R.id.iv_new_emoji, item.isNew());
        // Installed packages show only the "added" mark; otherwise the add button is hidden while
        // isInstallIng reports an install in progress, so during an install neither view shows.
        if (NzEmojiManager.getInstance().isInstalled(item.getId())) {
            helper.setVisible(R.id.emoji_package_added, true);
            helper.setVisible(R.id.emoji_package_add, false);
        } else {
            helper.setVisible(R.id.emoji_package_added, false);
            helper.setVisible(R.id.emoji_package_add, !NzEmojiManager.getInstance().isInstallIng(item.getId()));
        }


        RecyclerView rcDes = helper.getView(R.id.rc_emoji_des);
        // A new grid layout manager is set on every bind because row views are recycled across
        // packages.
        rcDes.setLayoutManager(new GridLayoutManager(mContext, 4));
        rcDes.setHasFixedSize(true);

        List<ShopEmoji> emojis = item.getDetails();
        List<ShopEmoji> emojimax = null;

        // When details are null, the preview list is cleared.
        if (emojis != null) {
            // subList returns a view backed by the details list, so 10 details give a preview of
            // items 0 to 3, and 3 details are shown as they are.
            if (emojis.size() > 4)
                emojimax = emojis.subList(0, 4);
            else
                emojimax = emojis;

            // Each bind builds a fresh inner adapter over the trimmed list, replacing whatever a
            // recycled row previously showed.
            rcDes.setAdapter(new BaseQuickAdapter<ShopEmoji, BaseViewHolder>(R.layout.item_image, emojimax) {
                @Override
                protected void convert(BaseViewHolder holder, ShopEmoji item) {
                    NZEmojiImageView ivImage = holder.getView(R.id.iv_image);

                    GlideUtils.load(mContext, item.getSmallImagePath(), ivImage);

                    ivImage.setEmoji(item, true);
                    holder.addOnLongClickListener(R.id.iv_image);
                    //添加监听键消耗父布局事件
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The image's own click listener consumes the tap, so it re-raises the
                            // click on the outer row to keep the package row clickable.
                            helper.itemView.performClick();
                        }
                    });
                }
            });
        } else {
            rcDes.setAdapter(null);
        }
        // The touch listener replaces any earlier one on the recycled grid and reuses the current
        // helper.
        rcDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP triggers the row click, so one tap fires one click rather than
                // one per touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    helper.itemView.performClick();
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still receives
                // it and can scroll.
                return false;
            }
        });


        helper.addOnClickListener(R.id.item_root);
    }
}
