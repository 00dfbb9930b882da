/*
 * Group headers for a RecyclerView whose items report a tag and whether they show a header.
 * getItemOffsets reserves mTitleHeight of space above the first item and above each item whose tag
 * differs from the item before it, and onDraw paints the title bar and tag text into that space.
 * onDrawOver paints a pinned bar at the top for the first visible item's tag, and pushes it upward
 * as the last item of that group scrolls out. mHeaderViewCount is subtracted from every layout
 * position so that adapter header rows map onto data indices. onDrawOver requires a
 * LinearLayoutManager.
 */
package rendatro.cn.widget.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.IndexBar.suspension.ISuspensionInterface;

import java.util.List;

/**
 * 悬停分割线
 */
public class CollectionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed by layout position minus mHeaderViewCount; rows that map outside this list get no
     * header.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private Paint mPaint;
    //标题栏颜色
    private static int COLOR_TITLE_BG = Color.parseColor("#F5F7FA");
    //标题颜色
    private static int COLOR_TITLE_FONT = Color.parseColor("#ADAFB3");
    /**
     * Static, so each construction overwrites it for every instance, while each paint keeps the
     * size it was given at construction.
     */
    private static int mTitleFontSize;
    /**
     * Scratch rect reused for text measurement on every draw, so that drawing allocates nothing.
     */
    private Rect mBounds;
    private int mHeaderViewCount = 0;
    private int mTitleHeight;//title的高
    private LayoutInflater mInflater;

    public CollectionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mPaint = new Paint();
        mBounds = new Rect();
        //title高度
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        // 11sp converted to pixels, so the text also follows the user's font scale; at density 3
        // with scale 1 this gives 33 px, and the 32dp title height gives 96 px.
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics());
        //title自定大小rect值
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true); //去除锯齿
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list; offsets and titles follow it on the next layout and draw pass.
     */
    public CollectionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    /**
     * 设置条目头部数量的view
     *
     * @param mHeaderViewCount view数量
     * @return
     */
    public CollectionDecoration setHeaderViewCount(int mHeaderViewCount) {
        // With one header, layout position 3 maps to data index 2, and layout position 0 maps to
        // -1 and is skipped.
        this.mHeaderViewCount = mHeaderViewCount;
        return this;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Header rows give negative positions and rows past the data give positions beyond the
            // last index; the checks below skip both kinds.
            int position = params.getViewLayoutPosition() - getHeaderViewCount();
            if (null != mDatas && !mDatas.isEmpty() && position <= mDatas.size() - 1 && position >= 0) {
                if (!mDatas.get(position).isShowSuspension()) {
                    continue;
                }
            } else {
                continue;
            }
            if (position > -1) {
                // The first data row always gets a bar, and later rows get one only when their tag
                // differs from the previous row's. For tags A, A, B, bars are drawn above indices
                // 0 and 2.
                if (position == 0) {
                    drawTitleArea(c, left, right, view, params, position);
                } else {
                    if (mDatas.get(position).getSuspensionTag() != null) {
                        if (!mDatas.get(position).getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag())) {
                            //如果不是同一个taｇ，绘制不同的样式
                            drawTitleArea(c, left, right, view, params, position);
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager throws a ClassCastException from this cast.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        pos = pos - getHeaderViewCount();
        RecyclerView.ViewHolder holder = null;
        if (null != mDatas && !mDatas.isEmpty() && pos <= mDatas.size() - 1 && pos >= 0) {
            if (mDatas.get(pos).isShowSuspension()) {

            } else {
                return;
            }
        } else {
            return;
        }
        View itemView;
        String currentTitle = mDatas.get(pos).getSuspensionTag();
        // Adds the header count back to turn the data index into a layout position.
        holder = parent.findViewHolderForLayoutPosition(getHeaderViewCount() + pos);
        itemView = holder.itemView;
        boolean flag = false;//是否画总块
        // When the next row carries a different tag, the current top row is the last row of its
        // group. Once that row's bottom rises above mTitleHeight, the canvas is shifted up by the
        // gap. With a 96 px title, a 100 px row at top -60 has its bottom at 40, so the bar moves
        // up 56 px and the next group's bar appears to push it out.
        if (((pos + 1) < mDatas.size()) && currentTitle != null &&
                !currentTitle.equals(mDatas.get(pos + 1).getSuspensionTag())) {
            //如果组件的第一个条目开始有title时
            //当两个条目值不相同时会发生景象 偏移
            //获取当前最上面显示组件的条目的下一个条目对象
            LogUtil.d("zxt", "onDrawOver() called with: c = ["
                    + itemView.getTop());
            //itemView.getBottom() 获取item 底部距离RecyclerView顶端的距离
            //mTitleHeight 非吸顶的title挂载的距离
            //移动所有元素
            if ((itemView.getHeight() + itemView.getTop()) < mTitleHeight) {
                canvas.save();//保存
                // Records that save was called, so restore runs only in that case and the save and
                // restore calls stay paired.
                flag = true;
                canvas.translate(0, itemView.getHeight() +
                        itemView.getTop() - mTitleHeight);//平移
            }

        }
        mPaint.setColor(COLOR_TITLE_BG);
        //根据头偏移量 绘制新的矩形 作为title
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mPaint);
        // The baseline is placed at the bar top plus mTitleHeight minus (mTitleHeight/2 -
        // textHeight/2), which roughly centers the text vertically. With 96 and 30 the baseline
        // lands 63 px below the bar top; the text starts 20dp from the left.
        mPaint.setColor(COLOR_TITLE_FONT);
        //文字的处理暂时放到title内部
        //获取要展示title的文本的矩形
        mPaint.getTextBounds(currentTitle, 0, currentTitle.length(), mBounds);
        //指定的区域绘制同一布局的文本
        canvas.drawText(currentTitle, AppUtils.dip2px(20),
                parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        if (flag) {
            canvas.restore();//还原画布到之前保存的状态
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition() - getHeaderViewCount();
        // A missing or empty list, or a row past the data, leaves the offset at zero.
        if (null == mDatas || mDatas.isEmpty() || position > mDatas.size() - 1) {
            return;
        }
        if (position > -1) {

        } else {
            return;
        }
        if (!mDatas.get(position).isShowSuspension()) {
            return;
        }
        if (position == 0) { //设置头部矩形偏移量
            // The view's own top padding is subtracted, so a row padded 10 px gets an 86 px inset
            // under a 96 px title.
            outRect.set(0, mTitleHeight - view.getPaddingTop(), 0, 0);
        } else {
            if (mDatas.get(position).getSuspensionTag() != null) {
                if (!mDatas.get(position).getSuspensionTag()
                        .equals(mDatas.get(position - 1).getSuspensionTag())) {
                    // Uses the same tag comparison as onDraw, so reserved space and drawn bars
                    // fall on the same rows.
                    outRect.set(0, mTitleHeight - view.getPaddingTop(), 0, 0);
                }
            }
        }
    }


    /**
     * 自定义绘制标题词条背景和文字（1）
     */
    private void drawTitleArea(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int pos) {
        //画標題條區域背景
        mPaint.setColor(COLOR_TITLE_BG);
        // Fills the mTitleHeight strip that ends at the row's top margin, which is the gap
        // reserved by getItemOffsets. The tag text is then measured and drawn at 20dp from the
        // left, with a baseline centered in that strip by the same formula as the pinned bar.
        c.drawRect(left, view.getTop() - params.topMargin - mTitleHeight, right, view.getTop() - params.topMargin, mPaint);
        //标题区域文字
        mPaint.setColor(COLOR_TITLE_FONT);
        //文字的处理暂时放到title内部
        mPaint.getTextBounds(mDatas.get(pos).getSuspensionTag(), 0, mDatas.get(pos).getSuspensionTag().length(), mBounds);
        //重新设置文字坐标
        c.drawText(mDatas.get(pos).getSuspensionTag()
                , AppUtils.dip2px(20),
                view.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);

    }
}
