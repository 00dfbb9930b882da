package com.belvelor.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Look of the message rows. Text sizes are in sp, other sizes in px; the switches (group, choice
 * mode, swipe to reply, avatar visibility) are set by {@link MessageList} and the adapter.
 */
public class MessageListStyle {

    private final int windowWidth;
    private final int avatarSize;
    private final int avatarRadius;
    private final int bubblePaddingH;
    private final int bubblePaddingV;
    private final int datePaddingH;
    private final int datePaddingV;
    private final int dateBgCornerRadius;
    private int avatarIsDisplay = View.VISIBLE;
    private boolean group;
    private boolean enableChoice;
    private boolean canLeftReplyScroll = true;

    public MessageListStyle(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        avatarSize = (int) (40 * density);
        avatarRadius = (int) (6 * density);
        bubblePaddingH = (int) (12 * density);
        bubblePaddingV = (int) (8 * density);
        datePaddingH = (int) (8 * density);
        datePaddingV = (int) (4 * density);
        dateBgCornerRadius = (int) (4 * density);
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    /** Largest bubble width as a fraction of the window width. */
    public float getBubbleMaxWidth() {
        return 0.7f;
    }

    public float getSendBubbleTextSize() {
        return 16f;
    }

    public float getReceiveBubbleTextSize() {
        return 16f;
    }

    public int getReceiveBubbleTextColor() {
        return 0xFF333333;
    }

    public int getSendBubblePaddingLeft() {
        return bubblePaddingH;
    }

    public int getSendBubblePaddingRight() {
        return bubblePaddingH;
    }

    public int getSendBubblePaddingTop() {
        return bubblePaddingV;
    }

    public int getSendBubblePaddingBottom() {
        return bubblePaddingV;
    }

    public int getReceiveBubblePaddingLeft() {
        return bubblePaddingH;
    }

    public int getReceiveBubblePaddingRight() {
        return bubblePaddingH;
    }

    public int getReceiveBubblePaddingTop() {
        return bubblePaddingV;
    }

    public int getReceiveBubblePaddingBottom() {
        return bubblePaddingV;
    }

    public float getDateTextSize() {
        return 12f;
    }

    public int getDateTextColor() {
        return 0xFF999999;
    }

    public int getDatePaddingLeft() {
        return datePaddingH;
    }

    public int getDatePaddingRight() {
        return datePaddingH;
    }

    public int getDatePaddingTop() {
        return datePaddingV;
    }

    public int getDatePaddingBottom() {
        return datePaddingV;
    }

    public int getDateBgColor() {
        return Color.TRANSPARENT;
    }

    public int getDateBgCornerRadius() {
        return dateBgCornerRadius;
    }

    public float getDisplayNameTextSize() {
        return 12f;
    }

    public int getDisplayNameTextColor() {
        return 0xFF999999;
    }

    public int getDisplayNamePaddingLeft() {
        return 0;
    }

    public int getDisplayNamePaddingRight() {
        return 0;
    }

    public int getDisplayNamePaddingTop() {
        return 0;
    }

    public int getDisplayNamePaddingBottom() {
        return 0;
    }

    public int getAvatarWidth() {
        return avatarSize;
    }

    public int getAvatarHeight() {
        return avatarSize;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public float getVideoDurationTextSize() {
        return 12f;
    }

    public int getVideoDurationTextColor() {
        return Color.WHITE;
    }

    /** Null keeps the progress bar's own drawable. */
    public Drawable getSendingProgressDrawable() {
        return null;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return null;
    }

    /** A View visibility constant for avatars and names of received rows. */
    public int getAvatarIsDisplay() {
        return avatarIsDisplay;
    }

    public void setAvatarIsDisplay(int avatarIsDisplay) {
        this.avatarIsDisplay = avatarIsDisplay;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isEnableChoice() {
        return enableChoice;
    }

    public void setEnableChoice(boolean enableChoice) {
        this.enableChoice = enableChoice;
    }

    public boolean isCanLeftReplyScroll() {
        return canLeftReplyScroll;
    }

    public void setCanLeftReplyScroll(boolean canLeftReplyScroll) {
        this.canLeftReplyScroll = canLeftReplyScroll;
    }
}
