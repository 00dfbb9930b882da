package com.belvelor.framework.view.IndexBar.suspension;

/**
 * A list item that may sit under a group title (its suspension tag) drawn by {@link SuspensionDecoration}.
 */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
