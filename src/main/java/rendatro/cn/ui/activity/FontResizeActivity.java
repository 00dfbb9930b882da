/*
 * Lets the user pick a font size by dragging a slider, with a sample text that redraws at the
 * chosen size. The slider grade is stored under the key font_size_grade so the slider position can
 * be restored on the next visit, and each change is also passed to the presenter as a size in sp.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.view.FontResizeView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.FontResizePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class FontResizeActivity extends BaseMvpActivity<FontResizePresenter> implements LoadCallBack {

    @BindView(R.id.text_view)
    TextView mTextView;//用于设置字体的示例文字。示例文字字号等比缩放
    @BindView(R.id.font_resize_view)
    FontResizeView mFontResizeView;//用于拖动进行字号设置的区域
    @BindView(R.id.tb_title)
    TopBarView mTbTitle;

    @Override
    public FontResizePresenter setPresenter() {
        return new FontResizePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_resize;
    }

    @Override
    public void initView() {
        // The sample text starts at the size the slider view reports before any saved grade is
        // applied.
        float fontSize = mFontResizeView.getFontSize();
        mTextView.setTextSize(fontSize);
        mTextView.setText(getString(R.string.now_font_size) + mFontResizeView.getFontSize() + "sp");
        TextView tv_right = mTbTitle.getTv_right();
        tv_right.setText(getResources().getString(R.string.me_top_rtitle));
        tv_right.setTextColor(getResources().getColorStateList(R.color.selector_font_commit));
        tv_right.setVisibility(View.VISIBLE);

        // Reads the grade saved by the change listener, using 1 when nothing has been stored yet.
        int readInt = WeTalkCacheUtil.readInt("font_size_grade", 1);
        mFontResizeView.setSliderGrade(readInt+1);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mFontResizeView.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChange(float font,int sliderGrade) {
                mTextView.setTextSize(font);
                mTextView.setText(getString(R.string.now_font_size) + font + "sp");
                WeTalkCacheUtil.keepInt("font_size_grade", sliderGrade);
                presenter.settingFontResize(font);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Presenter results are not used; the screen changes only through the slider listener.
     */
    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String message) {

    }
}
