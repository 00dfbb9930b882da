package com.belvelor.imui.messages;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical, reversed layout (newest message at the bottom, position 0) whose scrolling can be
 * switched off.
 */
public class MLinearLayoutManager extends LinearLayoutManager {

    private boolean mScrollEnabled = true;

    public MLinearLayoutManager(Context context) {
        super(context, VERTICAL, true);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
