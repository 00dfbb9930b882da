/*
 * Callback that ActionSheetAdapter invokes with a tapped row's adapter position.
 */
package com.vellevan.wzdialog.listener;

public interface OnClickItemListener {
    void onItemClick(int position);
}
