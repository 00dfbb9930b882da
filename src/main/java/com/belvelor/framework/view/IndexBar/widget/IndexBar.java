package com.belvelor.framework.view.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.view.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Vertical letter index beside a list. setmSourceDatas tags the items by the first letter of their pinyin ("#" for
 * others) and sorts them; touching a letter shows it in the hint view and scrolls the list to its first item.
 */
public class IndexBar extends View {
    private static final List<String> DEFAULT_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexDatas = DEFAULT_INDEX;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private boolean isNeedRealIndex;
    private int mIndexSpace;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setIndexSpace(int space) {
        mIndexSpace = space;
        invalidate();
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (!bean.isNeedToPinyin()) continue;
            if (TextUtils.isEmpty(bean.getBaseIndexPinyin()) && !TextUtils.isEmpty(bean.getTarget())) {
                bean.setBaseIndexPinyin(PinYinUtil.getPinyin(bean.getTarget().trim()).toUpperCase());
            }
            String pinyin = bean.getBaseIndexPinyin();
            char first = TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        sortByPinyin(sourceDatas);
        if (isNeedRealIndex) {
            List<String> index = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !index.contains(tag)) index.add(tag);
            }
            mIndexDatas = index;
            requestLayout();
        }
        invalidate();
        return this;
    }

    /**
     * Orders the items that need pinyin by tag ("#" last) and pinyin, within the places they hold; the others stay put.
     */
    private static <T extends BaseIndexPinyinBean> void sortByPinyin(List<T> list) {
        List<T> sorted = new ArrayList<>();
        for (T bean : list) {
            if (bean.isNeedToPinyin()) sorted.add(bean);
        }
        Collections.sort(sorted, (l, r) -> {
            boolean lOther = "#".equals(l.getBaseIndexTag()), rOther = "#".equals(r.getBaseIndexTag());
            if (lOther != rOther) return lOther ? 1 : -1;
            String lp = l.getBaseIndexPinyin() == null ? "" : l.getBaseIndexPinyin();
            String rp = r.getBaseIndexPinyin() == null ? "" : r.getBaseIndexPinyin();
            return lp.compareTo(rp);
        });
        int next = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isNeedToPinyin()) list.set(i, sorted.get(next++));
        }
    }

    private float itemHeight() {
        return mPaint.getTextSize() + mIndexSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.getTextSize() * 1.6f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float top() {
        return (getHeight() - itemHeight() * mIndexDatas.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        float top = top();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = top + itemHeight() * i + itemHeight() / 2;
            canvas.drawText(mIndexDatas.get(i), x, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty()) return true;
                int i = (int) ((event.getY() - top()) / itemHeight());
                String index = mIndexDatas.get(Math.max(0, Math.min(mIndexDatas.size() - 1, i)));
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(index);
                }
                scrollTo(index);
                return true;
            default:
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(GONE);
                return true;
        }
    }

    private void scrollTo(String index) {
        if (mLayoutManager == null || mSourceDatas == null) return;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (index.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
