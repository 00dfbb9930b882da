package com.belvelor.framework.view.selectedview;

public interface OnUrlClickListener {
    void onUrlClick(String url);
}
