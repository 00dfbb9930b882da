package com.belvelor.framework.view.emoji.emoji;

/**
 * A unicode emoji typed into text; the image path is only used for the panel cell.
 */
public class Emoji extends BaseEmoji {
    private final String unicode;
    private final String imagePath;

    public Emoji(String unicode, String imagePath) {
        this.unicode = unicode;
        this.imagePath = imagePath;
    }

    public String getUnicode() {
        return unicode;
    }

    @Override
    public int getType() {
        return NzEmojiType.Emoji_Nz.getValue();
    }

    @Override
    public String getSmallImagePath() {
        return imagePath;
    }

    @Override
    public String getBigImagePath() {
        return imagePath;
    }
}
