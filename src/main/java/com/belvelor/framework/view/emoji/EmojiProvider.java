package com.belvelor.framework.view.emoji;

import com.belvelor.framework.view.emoji.ios.NzEmoji;

import java.util.List;

public interface EmojiProvider {
    List<NzEmoji> getEmojis();
}
