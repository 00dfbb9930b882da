package com.belvelor.framework.view.refreshHeader;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: the classic arrow, text and update time, without the time line.
 */
public class DefaultHeader extends ClassicsHeader {

    public DefaultHeader(Context context) {
        super(context);
        setEnableLastTime(false);
    }
}
