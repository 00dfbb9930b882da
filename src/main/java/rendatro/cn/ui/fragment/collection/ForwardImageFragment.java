/*
 * Shows one image in a zoomable PhotoView with a close button. initData reads the URL from the
 * IMAGE_URL argument, and initView loads it with a colour placeholder. Tapping the close icon
 * posts "close_fragment" on RxBus for a subscriber to act on.
 */
package rendatro.cn.ui.fragment.collection;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.utils.GlideUtils;

public class ForwardImageFragment extends BaseMvpFragment {


    @BindView(R.id.iv_close_icon)
    ImageView ivCloseIcon;
    @BindView(R.id.iv_forward_image)
    PhotoView ivForwardImage;


    private String url;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward_iamge;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Assumes arguments are present; a missing key leaves url null.
        url = bundle.getString("IMAGE_URL");
    }

    @Override
    public void initView() {
        // A blank URL skips loading and leaves the PhotoView as the layout defines it; passing 0
        // as the corner argument requests no rounding.
        if (StringUtils.isNotBlank(url))
            GlideUtils.loadRoundTransformAddPH(mContext, url, ivForwardImage, 0, R.color.c_ADAFB3);
    }

    @Override
    public void initListener() {
        ivCloseIcon.setOnClickListener(view -> RxBus.getInstance().post("close_fragment"));
        ivForwardImage.setOnClickListener(view -> {
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setTitleBarPadding() {

    }
}
