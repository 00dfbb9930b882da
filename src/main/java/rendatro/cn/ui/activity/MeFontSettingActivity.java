/*
 * Lets the user preview and save a font size. The size is stored as a grade under font_size_grade
 * in steps of 2 starting at 14, and the seek bar works with the matching position, so initData and
 * the seek bar listener convert between the two. Dragging only resizes the three preview texts.
 * Tapping the top bar's right text saves the grade locally, sends it to the server and closes the
 * page once the request finishes, whether it succeeds or fails.
 */
package rendatro.cn.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.view.BubbleLayout;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MFontSettingBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.seekbar.FontSeekBar;

public class MeFontSettingActivity extends BaseMvpActivity {
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.font_seek_bar)
    FontSeekBar font_seek_bar;
    @BindView(R.id.bubbleLayout1)
    BubbleLayout bubbleLayout1;
    @BindView(R.id.bubbleLayout2)
    BubbleLayout bubbleLayout2;
    @BindView(R.id.bubbleLayout3)
    BubbleLayout bubbleLayout3;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;

    /**
     * Defaults used until initData overwrites them: position 1 matches size 16.
     */
    private int fontPosition = 1;
    private int fontSize = 16;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_font_setting;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        int font_size_grade = WeTalkCacheUtil.readInt("font_size_grade", 16);
        // Inverts size = 14 + position * 2; the default 16 gives (16 - 14) / 2 = 1, and a stored
        // 20 gives position 3.
        fontPosition = (font_size_grade - 14) / 2;
        fontSize = font_size_grade;
    }

    @Override
    public void initView() {
        mTopBar.getTv_right().setVisibility(View.VISIBLE);
        mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        mTopBar.getTv_right().setText(R.string.me_top_rtitle);
        font_seek_bar.setSeekBarProgress(fontPosition);
        bubbleLayout1.setShowTail(true);
        bubbleLayout3.setShowTail(true);
    }

    @Override
    public void initListener() {
        mTopBar.getTv_right().setOnClickListener(v -> {
            // The local save happens before the request, so the new size is kept even when the
            // server call fails.
            WeTalkCacheUtil.keepInt("font_size_grade", fontSize);
            settingFontResize(fontSize);
        });
        font_seek_bar.setEventListener(position -> {
            this.fontPosition = position;
            // Position 0 gives 14 sp and position 2 gives 18 sp; this same value is later saved as
            // the grade.
            this.fontSize = 14 + position * 2;
            text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        });
    }

    public void settingFontResize(float fontSize) {
        UserApiFactory.getInstance().changeFontSetting(fontSize).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MFontSettingBean>() {
                    @Override
                    protected void onSuccess(MFontSettingBean result) {
                        // Both callbacks close the page, so the user leaves after any response.
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        finishActivityWithAnim();
                    }
                });
    }
}
