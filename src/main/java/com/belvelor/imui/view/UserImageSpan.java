package com.belvelor.imui.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.belvelor.framework.model.GroupUser;
import com.belvelor.imui.messages.BaseMessageViewHolder;

/**
 * A user name drawn as an image; {@link #onClick()} reports the user to the holder.
 */
public class UserImageSpan extends ImageSpan {

    private final BaseMessageViewHolder mHolder;
    private final GroupUser mUser;

    public UserImageSpan(Drawable drawable, int verticalAlignment, BaseMessageViewHolder holder, GroupUser user) {
        super(drawable, verticalAlignment);
        mHolder = holder;
        mUser = user;
    }

    public void onClick() {
        mHolder.onClickUserImageSpan(mUser);
    }
}
