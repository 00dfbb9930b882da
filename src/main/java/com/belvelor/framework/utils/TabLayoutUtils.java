package com.belvelor.framework.utils;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutUtils {

    /** Gives every tab the horizontal padding left/right and the fixed width tabWidth (px). */
    public static void setScaledTabLayout(TabLayout tabLayout, int left, int right, int tabWidth) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View view = tab.view;
            view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
            view.setMinimumWidth(tabWidth);
            view.getLayoutParams().width = tabWidth;
            view.requestLayout();
        }
    }
}
