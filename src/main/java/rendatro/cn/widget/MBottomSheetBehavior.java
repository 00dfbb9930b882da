package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behaviour of the location picker's result list (its view must be a child of a
 * CoordinatorLayout). States are BottomSheetBehavior's (1 dragging, 2 settling, 3 expanded,
 * 4 collapsed, 5 hidden).
 */
public class MBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MBottomSheetBehavior() {
    }

    public MBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view's behaviour, installed on it when the layout gave it none of this kind. */
    @SuppressWarnings("unchecked")
    public static <V extends View> MBottomSheetBehavior<V> from(V view) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (!(params.getBehavior() instanceof MBottomSheetBehavior)) {
            params.setBehavior(new MBottomSheetBehavior<V>());
            view.setLayoutParams(params);
        }
        return (MBottomSheetBehavior<V>) params.getBehavior();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        addBottomSheetCallback(callback);
    }

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    }
}
