package com.belvelor.framework.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom-sheet dragging for a dialog's sheet view (a direct child of a CoordinatorLayout); the sheet can be
 * dragged down to hidden (state 5).
 */
public class DialogBottomSheetBehavior {
    private final BottomSheetBehavior<View> mBehavior;

    private DialogBottomSheetBehavior(BottomSheetBehavior<View> behavior) {
        mBehavior = behavior;
    }

    public static DialogBottomSheetBehavior from(View sheet) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
        if (!(lp.getBehavior() instanceof BottomSheetBehavior)) {
            lp.setBehavior(new BottomSheetBehavior<View>());
        }
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(true);
        return new DialogBottomSheetBehavior(behavior);
    }

    public void setPeekHeight(int peekHeight) {
        mBehavior.setPeekHeight(peekHeight);
    }

    /** 3 expanded, 4 collapsed, 5 hidden (BottomSheetBehavior states). */
    public void setState(int state) {
        mBehavior.setState(state);
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
