package com.belvelor.imui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvelor.framework.model.GroupUser;
import com.belvelor.imui.messages.BaseMessageViewHolder;

/**
 * Clickable user name in an event line; a tap is reported to the holder.
 */
public class UserSpan extends ClickableSpan {

    private final BaseMessageViewHolder mHolder;
    private final GroupUser mUser;

    public UserSpan(BaseMessageViewHolder holder, GroupUser user) {
        mHolder = holder;
        mUser = user;
    }

    @Override
    public void onClick(View widget) {
        mHolder.onClickUserImageSpan(mUser);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF20B2AA);
        ds.setUnderlineText(false);
    }
}
