package com.belvelor.framework.view.floatUtil;

/**
 * A floating window over other apps.
 */
public abstract class IFloatWindow {
    public abstract void show();

    public abstract boolean isShowing();
}
