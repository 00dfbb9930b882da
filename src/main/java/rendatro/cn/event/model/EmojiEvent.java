/*
 * Names an emoji package id; the delete and addEmoji flags default to false.
 */
package rendatro.cn.event.model;

public class EmojiEvent {
    public String emojiPackageId;
    public boolean delete;
    public boolean addEmoji;

    public EmojiEvent(String emojiPackageId) {
        this.emojiPackageId = emojiPackageId;
    }
}
