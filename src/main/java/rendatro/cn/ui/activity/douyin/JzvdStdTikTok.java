package rendatro.cn.ui.activity.douyin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

/**
 * Full-screen player for the video feed: no title or progress bars, and the video loops.
 */
public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(View.GONE, View.GONE, startBtn, loadingPro, posterImg, View.GONE, retryLayout);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        startVideo();
    }
}
