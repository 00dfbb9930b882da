/*
 * A VideoView that always takes the full size its parent offers instead of keeping the video's
 * aspect ratio, and that swallows every touch.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call is still needed for VideoView's own measuring. Its result is then
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //参数1，默认尺寸，参数2，宽的测量规格
        int width = getDefaultSize(0, widthMeasureSpec);
        //参数1，默认尺寸，参数2，高的测量规格
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch. This means VideoView's default touch handling does
        // not run.
        return true;
    }
}
