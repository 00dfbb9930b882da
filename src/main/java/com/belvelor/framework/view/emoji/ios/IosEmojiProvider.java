package com.belvelor.framework.view.emoji.ios;

import com.belvelor.framework.view.emoji.EmojiProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in unicode emoji set (drawn by the system font, so no image paths).
 */
public class IosEmojiProvider implements EmojiProvider {
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F90D, 0x1F92F}, {0x1F44A, 0x1F450}};

    @Override
    public List<NzEmoji> getEmojis() {
        List<NzEmoji> list = new ArrayList<>();
        for (int[] range : RANGES) {
            for (int cp = range[0]; cp <= range[1]; cp++) {
                list.add(new NzEmoji(new String(Character.toChars(cp)), null));
            }
        }
        return list;
    }
}
