package rendatro.cn.utils;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Cubic Bezier easing through (0,0), (x1,y1), (x2,y2), (1,1), as in CSS cubic-bezier().
 */
public class EaseCubicInterpolator implements Interpolator {

    private final Interpolator curve;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        curve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
