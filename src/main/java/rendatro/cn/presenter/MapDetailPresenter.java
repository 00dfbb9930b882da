package rendatro.cn.presenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.MapDetailActivity;

/**
 * Slides the map type panel of the location detail page in (left) and out (right); the type
 * button's selected state tells whether the panel is open.
 */
public class MapDetailPresenter extends BasePresenter<MapDetailActivity> {

    public MapDetailPresenter(MapDetailActivity view) {
        this.view = view;
    }

    public void animRight(ImageView mapType, LinearLayout container) {
        mapType.postDelayed(() -> mapType.setSelected(false), 200);
        slide(container, R.anim.popwindows_anim_right, View.INVISIBLE);
    }

    public void animLeft(ImageView mapType, LinearLayout container) {
        mapType.setSelected(true);
        slide(container, R.anim.popwindows_anim_left, View.VISIBLE);
    }

    private void slide(LinearLayout container, int anim, int endVisibility) {
        Animation animation = AnimationUtils.loadAnimation(container.getContext(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(endVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }
}
