package com.belvelor.framework.view.emoji.emoji;

import java.io.Serializable;

/**
 * An emoji cell of the emoji panel: its kind ({@link NzEmojiType} value) and the images shown small and big.
 */
public abstract class BaseEmoji implements Serializable {

    public abstract int getType();

    public abstract String getSmallImagePath();

    public abstract String getBigImagePath();
}
