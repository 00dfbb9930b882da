package com.belvelor.framework.view.refreshHeader;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The app's load-more footer (the classic arrow and text).
 */
public class DefaultFooter extends ClassicsFooter {

    public DefaultFooter(Context context) {
        super(context);
    }
}
