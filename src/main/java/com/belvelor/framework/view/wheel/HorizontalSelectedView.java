package com.belvelor.framework.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of labels with the selected one centred and highlighted. A horizontal swipe (on this view or passed in with
 * onMyTouchEvent) moves the selection by one; a tap on a label selects it.
 */
public class HorizontalSelectedView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final float mItemWidth;
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mDownX;
    private OnSelectListener mListener;

    public HorizontalSelectedView(Context context) {
        this(context, null);
    }

    public HorizontalSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the labels with the middle one selected. */
    public void setData(ArrayList<String> data) {
        mData = data;
        mSelected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private void select(int index) {
        if (index < 0 || index >= mData.size() || index == mSelected) return;
        mSelected = index;
        invalidate();
        if (mListener != null) mListener.onSelect(mData.get(index), index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mPaint.getTextSize() * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mData.size(); i++) {
            mPaint.setColor(i == mSelected ? 0xFFFFCC00 : 0xFFFFFFFF);
            canvas.drawText(mData.get(i), getWidth() / 2f + (i - mSelected) * mItemWidth, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onMyTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - mDownX) <= mTouchSlop) {
            select(mSelected + Math.round((event.getX() - getWidth() / 2f) / mItemWidth));
        }
        return true;
    }

    /** Feeds a touch of another view (e.g. the camera preview): a left swipe selects the next label. */
    public void onMyTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop * 3) {
                    select(mSelected + (dx < 0 ? 1 : -1));
                }
                break;
            default:
                break;
        }
    }

    public interface OnSelectListener {
        void onSelect(String text, int index);
    }
}
