package rendatro.cn.ui.activity;

import android.widget.ImageView;

import java.io.File;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.utils.GlideUtils;

/**
 * Shows a photo just taken ("imageFilePath"): retake closes with RESULT_CANCELED, use with
 * RESULT_OK.
 */
public class ImagePreviewActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ImageView ivPreview = findViewById(R.id.iv_preview);
        GlideUtils.load(mContext, new File(getIntent().getStringExtra("imageFilePath")), ivPreview);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_retake).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finishActivityWithAnim();
        });
        findViewById(R.id.tv_use).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finishActivityWithAnim();
        });
    }
}
