package rendatro.cn.ui.fragment.guidepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

/**
 * Last guide page: image and texts fade in, and its button (tv_skip, "start") leaves the guide.
 */
public class GuidePageFragment4 extends Fragment implements AnimationGuidePage {

    private TextView tvSkip;
    private View[] parts;
    private View.OnClickListener clickSkipListener;
    private boolean hasPlayAnimation = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_page_4, container, false);
        tvSkip = view.findViewById(R.id.tv_skip);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        int size = (int) (AppUtils.getScreenHeight() * 0.46);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        params.width = size;
        params.height = size;
        ivImage.setLayoutParams(params);
        parts = new View[]{ivImage, view.findViewById(R.id.tv1), view.findViewById(R.id.tv2)};
        tvSkip.setOnClickListener(clickSkipListener);
        for (View v : parts) v.setVisibility(hasPlayAnimation ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public void startAnimation() {
        hasPlayAnimation = true;
        if (parts == null) return;
        for (View v : parts) {
            v.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            v.startAnimation(animation);
        }
    }

    @Override
    public void onClickSkip(View.OnClickListener clickListener) {
        clickSkipListener = clickListener;
        if (tvSkip != null) tvSkip.setOnClickListener(clickListener);
    }
}
