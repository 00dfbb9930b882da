/*
 * Shows a rounded pill label that reads "Recall" when a RecallBean reports the user as registered
 * and "Invite" otherwise. The text color and the pill's fill color are picked by that same flag.
 * The constructor installs a BubbleDrawable as the background, and setRecall later updates the
 * text, text color and the drawable's color.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.model.bean.RecallBean;

public class RecallTypeCell extends AppCompatTextView {
    private static final int RECALL_COLOR = Color.parseColor("#F8BF34");
    private static final int INVITE_COLOR = Color.parseColor("#38C17F");

    /**
     * Shared by the constructor and setRecall; setRecall rebuilds it and sets it as the background
     * again if it is ever null.
     */
    private BubbleDrawable drawable;

    public RecallTypeCell(Context context) {
        this(context, null);
    }

    public RecallTypeCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecallTypeCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = generatorDrawable();
        setBackground(drawable);
    }

    /**
     * Creates the bubble, stores it in the field and also returns it. The corner radius comes from
     * AppUtils.dip2px(15).
     */
    private BubbleDrawable generatorDrawable() {
        this.drawable = new BubbleDrawable();
        drawable.setRadius(AppUtils.dip2px(15));
        return drawable;
    }

    /**
     * A null bean returns before anything changes, so the cell keeps its previous text and colors.
     * isRegistered() is read separately for the text color, the text and the fill.
     */
    public void setRecall(RecallBean recallBean) {
        if (recallBean == null) {
            return;
        }
        if (drawable == null) {
            this.drawable = generatorDrawable();
            setBackground(drawable);
        }
        setTextColor(recallBean.isRegistered() ? RECALL_COLOR : INVITE_COLOR);
        setText(recallBean.isRegistered() ? "Recall" : "Invite");
        drawable.setColor(recallBean.isRegistered() ? Color.parseColor("#1AF8BF34") : Color.parseColor("#1A38C17F"));
        // setColor only stores the value, so without this call the old fill would stay on screen
        // until something else redraws the background.
        drawable.invalidateSelf();
    }

    /**
     * Fills its canvas with an anti-aliased rounded rectangle in one solid color. setAlpha and
     * setColorFilter do nothing, so alpha changes and tinting don't affect the fill.
     */
    private static class BubbleDrawable extends Drawable {

        private int color;
        private Paint paint;
        private RectF rect = new RectF();
        private int radius;

        public BubbleDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            paint.setColor(color);
            // Takes its size from the canvas rather than from getBounds(), so the rectangle spans
            // the whole canvas it is drawn on.
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }
}
