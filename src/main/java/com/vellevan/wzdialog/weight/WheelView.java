package com.vellevan.wzdialog.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.wzdialog.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of a WheelViewAdapter; the middle row is the current
 * item. It scrolls and flings like a list and snaps to a row. Changing listeners fire whenever the
 * middle row changes (also from setCurrentItem), scrolling listeners when a drag starts and when
 * the wheel comes to rest.
 */
public class WheelView extends RecyclerView {
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;
    private final LinearLayoutManager layoutManager;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                    if (newState == SCROLL_STATE_DRAGGING) {
                        l.onScrollingStarted(WheelView.this);
                    } else if (newState == SCROLL_STATE_IDLE) {
                        l.onScrollingFinished(WheelView.this);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int index = findCenterItem();
                if (index != NO_POSITION && index != currentItem) {
                    int old = currentItem;
                    currentItem = index;
                    notifyChangingListeners(old, index);
                }
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        setAdapter(new ItemAdapter());
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        stopScroll();
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Adapter position of the row nearest the wheel's middle, or NO_POSITION without rows.
     */
    private int findCenterItem() {
        if (itemHeight == 0) {
            return NO_POSITION;
        }
        int center = getPaddingTop() + itemHeight / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int height = visibleItems * (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int newItemHeight = h / Math.max(1, visibleItems);
        if (newItemHeight == itemHeight) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                itemHeight = newItemHeight;
                int top = itemHeight * (visibleItems / 2);
                setPadding(getPaddingLeft(), top, getPaddingRight(), getHeight() - top - itemHeight);
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
                layoutManager.scrollToPositionWithOffset(currentItem, 0);
            }
        });
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.getLayoutParams().height = itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            View old = frame.getChildAt(0);
            View item = viewAdapter.getItem(position, old, frame);
            if (item != old) {
                frame.removeAllViews();
                if (item != null) {
                    frame.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            }
        }
    }
}
