package com.belvelor.framework.view.emoji.emoji;

/**
 * Emoji kinds; the value travels in emoji message JSON ("type") and picks the emoji panel page.
 */
public enum NzEmojiType {
    Emoji_Nz(1),
    Emoji_Gif(2),
    Emoji_Interaction(3),
    Emoji_Package(4),
    Emoji_Recent(5),
    Emoji_Setting(6);

    private final int value;

    NzEmojiType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
