/*
 * Shows an avatar from the friend_avatar_url extra in a zoomable PhotoView, and closes when its
 * container is tapped.
 */
package rendatro.cn.ui.activity;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.utils.GlideUtils;

public class PreimageviewActivity extends BaseMvpActivity {
    @BindView(R.id.fl_photo_container)
    FrameLayout flPhotoContainer;
    @BindView(R.id.photo_view)
    PhotoView photoView;

    private String avatarUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preimageview;
    }


    @Override
    public void initData() {
        avatarUrl = getIntent().getStringExtra("friend_avatar_url");

    }

    @Override
    public void initView() {
        // A blank or missing URL leaves the view unloaded; otherwise GlideUtils loads it, passing
        // user_default_head as the drawable.
        if (StringUtils.isNotBlank(avatarUrl)) {
            GlideUtils.load(mContext, avatarUrl, photoView, R.drawable.user_default_head);
        }
    }

    @Override
    public void initListener() {
        flPhotoContainer.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is needed.
        return null;
    }
}
