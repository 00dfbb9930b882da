package com.belvelor.framework.view.selectedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text can be partly selected: the selection is highlighted and has two drag handles (popup
 * windows) at its ends. The text is always kept spannable.
 */
public class SelectableTextView extends AppCompatTextView {
    private final CursorSelection mSelection = new CursorSelection();
    private final BackgroundColorSpan mHighlight = new BackgroundColorSpan(0x6633B5E5);
    private SelectionController mController;
    private OnCursorStateChangedListener mCursorListener;
    protected float mTouchX, mTouchY;

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type == BufferType.EDITABLE ? type : BufferType.SPANNABLE);
        // null while the super constructor sets the initial text
        if (mSelection != null) {
            cancelSelectAll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public CursorSelection getCursorSelection() {
        return mSelection;
    }

    public SelectionController getSelectionController() {
        if (mController == null) {
            mController = new SelectionController();
        }
        return mController;
    }

    public void setOnCursorStateChangedListener(OnCursorStateChangedListener listener) {
        mCursorListener = listener;
    }

    public void selectAll() {
        select(0, getText().length());
        getSelectionController().show();
        if (mCursorListener != null) mCursorListener.onShowCursors(this);
    }

    public void cancelSelectAll() {
        select(0, 0);
        if (mController != null && mController.isShowing()) {
            mController.hide();
            if (mCursorListener != null) mCursorListener.onHideCursors(this);
        }
    }

    /** Collapses the selection to the last touched character. */
    protected void selectAtTouch() {
        int offset = getOffsetForPosition(mTouchX, mTouchY);
        select(offset, offset);
    }

    private void select(int start, int end) {
        mSelection.start = start;
        mSelection.end = end;
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            spannable.removeSpan(mHighlight);
            if (end > start) {
                spannable.setSpan(mHighlight, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mController != null) mController.hide();
        super.onDetachedFromWindow();
    }

    public class CursorSelection {
        int start, end;

        public CharSequence getSelectedText() {
            CharSequence text = getText();
            return text.subSequence(Math.min(start, text.length()), Math.min(end, text.length()));
        }
    }

    public class SelectionController {
        private final CursorHandle mStart = new CursorHandle(true);
        private final CursorHandle mEnd = new CursorHandle(false);

        public CursorHandle getStartHandle() {
            return mStart;
        }

        public CursorHandle getEndHandle() {
            return mEnd;
        }

        public boolean isShowing() {
            return mStart.mPopup.isShowing();
        }

        void show() {
            mStart.moveTo(mSelection.start);
            mEnd.moveTo(mSelection.end);
        }

        void hide() {
            mStart.mPopup.dismiss();
            mEnd.mPopup.dismiss();
        }
    }

    /**
     * A drag handle below one end of the selection.
     */
    public class CursorHandle extends View {
        private final boolean mIsStart;
        private final PopupWindow mPopup;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;
        private final int[] mLocation = new int[2];

        CursorHandle(boolean isStart) {
            super(SelectableTextView.this.getContext());
            mIsStart = isStart;
            mSize = (int) (22 * getResources().getDisplayMetrics().density);
            mPaint.setColor(0xFF33B5E5);
            mPopup = new PopupWindow(this, mSize, mSize);
            mPopup.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = mSize / 2f;
            canvas.drawCircle(r, r, r, mPaint);
            if (mIsStart) {
                canvas.drawRect(r, 0, mSize, r, mPaint);
            } else {
                canvas.drawRect(0, 0, r, r, mPaint);
            }
        }

        void moveTo(int offset) {
            Layout layout = SelectableTextView.this.getLayout();
            if (layout == null) return;
            SelectableTextView.this.getLocationInWindow(mLocation);
            int line = layout.getLineForOffset(offset);
            int x = (int) layout.getPrimaryHorizontal(offset) + getTotalPaddingLeft() - getScrollX() + mLocation[0] - (mIsStart ? mSize : 0);
            int y = layout.getLineBottom(line) + getTotalPaddingTop() - getScrollY() + mLocation[1];
            if (mPopup.isShowing()) {
                mPopup.update(x, y, -1, -1);
            } else {
                mPopup.showAtLocation(SelectableTextView.this, Gravity.NO_GRAVITY, x, y);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCursorListener != null) mCursorListener.onDragStarts(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    SelectableTextView.this.getLocationOnScreen(mLocation);
                    int offset = getOffsetForPosition(event.getRawX() - mLocation[0], event.getRawY() - mLocation[1] - mSize);
                    if (mIsStart) {
                        select(Math.min(offset, mSelection.end - 1), mSelection.end);
                    } else {
                        select(mSelection.start, Math.max(offset, mSelection.start + 1));
                    }
                    getSelectionController().show();
                    if (mCursorListener != null) {
                        mCursorListener.onPositionChanged(this, mIsStart ? mSelection.start : mSelection.end,
                                (int) event.getRawX(), (int) event.getRawY(), (int) event.getRawX());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCursorListener != null) mCursorListener.onDragEnd(this);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    public interface OnCursorStateChangedListener {
        void onShowCursors(View v);

        void onHideCursors(View v);

        void onPositionChanged(View v, int cursor, int leftX, int leftY, int rightX);

        void onDragStarts(View v);

        void onDragEnd(View v);
    }
}
