package com.belvelor.imui.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat message list: a reversed vertical list (newest at the bottom) that owns the row style.
 */
public class MessageList extends RecyclerView {

    private final MessageListStyle mStyle;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStyle = new MessageListStyle(context);
        setLayoutManager(new MLinearLayoutManager(context));
    }

    public void setAdapter(MsgListAdapter adapter) {
        adapter.setStyle(mStyle);
        adapter.setLayoutManager(getLayoutManager());
        super.setAdapter(adapter);
    }

    public void setAvatarIsDisplay(int visibility) {
        mStyle.setAvatarIsDisplay(visibility);
    }

    public void setGroup(boolean group) {
        mStyle.setGroup(group);
    }

    /**
     * Switches swipe-left-to-reply for every row.
     */
    public void setCanLeftReplyScroll(boolean enable) {
        mStyle.setCanLeftReplyScroll(enable);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }
}
