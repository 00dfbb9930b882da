package rendatro.cn.ui.activity;

import android.view.WindowManager;

import rendatro.cn.ui.activity.dsbridge.DWebActivity;

/**
 * A mini game: a DWebActivity page (url, title, isNoShareBnt) that keeps the screen on.
 */
public class GameActivity extends DWebActivity {

    @Override
    public void initView() {
        super.initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
