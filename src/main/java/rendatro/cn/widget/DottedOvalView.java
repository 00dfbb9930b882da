/*
 * Draws a masked bank card number as three groups of four white dots followed by the real trailing
 * digits as text, all scaled to the view's width. onMeasure records the width and height that
 * onDraw later uses to size and place every dot and the text. The caller supplies the trailing
 * digits through setBankNumber.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import rendatro.cn.R;

/**
 * 银行卡空白控件
 */
public class DottedOvalView extends View {
    /**
     * Saved by onMeasure and read by onDraw. The dot size and spacing come from width, and
     * vertical centring comes from height.
     */
    private int width, height;
    private Paint paint;
    private Paint paintText;
    /**
     * 4个一组，最后一组显示真实位数
     */
    private String number = "0000";

    /**
     * These starting values are replaced on every draw with values taken from the current width.
     */
    private float dotSize = 10f;
    private float radius = 10f;
    private int colorS;
    private Context context;

    public DottedOvalView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public DottedOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public DottedOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * Both paints use the same white colour. Only the dot paint is anti-aliased, and the text size
     * comes from a dimension resource.
     */
    private void initView(AttributeSet attrs) {
        colorS = Color.WHITE;

        paint = new Paint();
        paint.setColor(colorS);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(colorS);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(context.getResources().getDimension(R.dimen.sp_16));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever the measure mode, so the view fills what
        // its parent offers.
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion. For example, a width of 405 gives
        // a dotSize of 10 and a radius of 5.
        dotSize = width / 40;
        radius = dotSize / 2;

        float intervalSize = dotSize * 3;
        for (int index = 0; index < 13; index++) {
            if (index <= 11) {
                //画小圆
                float cx = dotSize + index * dotSize * 2 + (index / 4) * intervalSize;
                canvas.drawCircle(cx, height / 2, radius, paint);
            } else {
                //画字符串
                RectF rect = new RectF(dotSize + index * dotSize * 2 + (index / 4) * intervalSize,
                        0, width, height);
                Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
                // This offset moves the baseline so the text's full height is centred on the
                // rect's vertical centre.
                float dis = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                float baseY = rect.centerY() + dis;
                // Index 12 falls past the last group. With dotSize 10 the text starts at x = 10 +
                // 240 + 90 = 340.
                canvas.drawText(number, dotSize + index * dotSize * 2 + (index / 4) * intervalSize, baseY, paintText);
            }
        }
    }

    /**
     * The new string is only read by onDraw, so it appears the next time the view draws.
     */
    public void setBankNumber(String num) {
        number = num;
    }
}
