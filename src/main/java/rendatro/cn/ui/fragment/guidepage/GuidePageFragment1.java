/*
 * First guide page. It inflates a skip label, two text lines and a square image sized to 46% of
 * the screen height. These elements stay invisible until startAnimation slides them in from the
 * right; this page schedules that call itself, 800 ms after its activity is created.
 * hasPlayAnimation lives on the instance, so a rebuilt view shows the elements at once and the
 * delayed start is not scheduled again. The skip listener is stored, so it can be given before or
 * after the view exists.
 */
package rendatro.cn.ui.fragment.guidepage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

/**
 * 引导页 第一页
 */
public class GuidePageFragment1 extends Fragment implements AnimationGuidePage {

    TextView tvSkip;
    TextView tv1;
    TextView tv2;
    ImageView ivImage;

    /**
     * Holds a listener passed in before onCreateView, so it is applied when the view is built.
     */
    private View.OnClickListener clickSkipListener;



    /**
     * Set as soon as startAnimation runs. It decides whether recreated views start visible or
     * hidden.
     */
    private boolean hasPlayAnimation = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_page_1, container, false);
        tvSkip = view.findViewById(R.id.tv_skip);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        ivImage = view.findViewById(R.id.iv_image);

        // For example, a screen 2000 px tall gives a 920 by 920 px image.
        int size = (int) (AppUtils.getScreenHeight() * 0.46);
        // The cast requires the image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        params.width = size;
        params.height = size;
        ivImage.setLayoutParams(params);

        tvSkip.setOnClickListener(clickSkipListener);

        if (hasPlayAnimation) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is scheduled once the page has animated, for example after its view is
        // recreated.
        if (hasPlayAnimation) return;
        // Waits 800 ms, on the Handler of the current thread's looper, before the entrance
        // animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 800);

    }

    @Override
    public void startAnimation() {
        // Marked first, so a view built later starts visible instead of waiting for another
        // animation.
        hasPlayAnimation = true;
        // 0.25s
        // image
        ivImage.setVisibility(View.VISIBLE);
        ivImage.startAnimation(createAnimation());
        // text1
        new Handler().postDelayed(() -> {
            tv1.setVisibility(View.VISIBLE);
            tv1.startAnimation(createAnimation());
        }, 250);
        // text2
        new Handler().postDelayed(() -> {
            tv2.setVisibility(View.VISIBLE);
            tv2.startAnimation(createAnimation());
        }, 250);
    }

    @Override
    public void onClickSkip(View.OnClickListener clickListener) {
        clickSkipListener = clickListener;
        // Also applied at once when the view already exists; otherwise onCreateView picks it up
        // from the stored field.
        if (tvSkip != null) tvSkip.setOnClickListener(clickListener);
    }

    private TranslateAnimation createAnimation() {
        // X moves from one parent width (RELATIVE_TO_PARENT, 1) to 0 of its own width, and Y does
        // not move. The view slides in horizontally from a full parent width to the right.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);

        // Lasts 250 ms. The OvershootInterpolator carries the view slightly past its final
        // position before it settles back.
        animation.setDuration(250);
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }
}
