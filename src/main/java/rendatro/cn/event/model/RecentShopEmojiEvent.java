/*
 * Carries one ShopEmoji, given at construction, in a public field.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.emoji.ShopEmoji;

public class RecentShopEmojiEvent {
    public ShopEmoji emoji;

    public RecentShopEmojiEvent(ShopEmoji emoji) {
        this.emoji = emoji;
    }
}
