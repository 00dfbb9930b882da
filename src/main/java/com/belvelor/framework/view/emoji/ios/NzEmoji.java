package com.belvelor.framework.view.emoji.ios;

import com.belvelor.framework.view.emoji.emoji.Emoji;

/**
 * A built-in unicode emoji of the panel.
 */
public class NzEmoji extends Emoji {

    public NzEmoji(String unicode, String imagePath) {
        super(unicode, imagePath);
    }
}
