package rendatro.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.UIHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. The model may be a url, a path, a File, a Uri or a resource id.
 * Loads for a page that is already destroyed are skipped.
 */
public class GlideUtils {

    private static RequestBuilder<Drawable> request(Context context, Object model) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(context).load(model);
    }

    public static void load(Context context, Object model, ImageView imageView) {
        RequestBuilder<Drawable> request = request(context, model);
        if (request != null) {
            request.into(imageView);
        }
    }

    /** placeholder is shown while loading and when the load fails. */
    public static void load(Context context, Object model, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = request(context, model);
        if (request != null) {
            request.placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void load(Context context, Object model, ImageView imageView, Drawable placeholder) {
        RequestBuilder<Drawable> request = request(context, model);
        if (request != null) {
            request.placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void load(Context context, Object model, ImageView imageView, int placeholder, int width, int height) {
        RequestBuilder<Drawable> request = request(context, model);
        if (request != null) {
            request.placeholder(placeholder).error(placeholder).override(width, height).into(imageView);
        }
    }

    /** First frame of a video, cropped to the view. */
    public static void loadCover(Context context, String videoPath, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> request = request(context, videoPath);
        if (request != null) {
            request.apply(RequestOptions.frameOf(0)).placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
        }
    }

    /** Cropped to the view with corners of radiusDp. */
    public static void loadRoundTransform(Context context, String url, ImageView imageView, int radiusDp) {
        RequestBuilder<Drawable> request = request(context, url);
        if (request != null) {
            round(request, radiusDp).into(imageView);
        }
    }

    /** Like loadRoundTransform(4 args), with a plain colour (resource) as placeholder. */
    public static void loadRoundTransform(Context context, String url, ImageView imageView, int radiusDp, int placeholderColor) {
        RequestBuilder<Drawable> request = request(context, url);
        if (request != null) {
            ColorDrawable placeholder = new ColorDrawable(ContextCompat.getColor(context, placeholderColor));
            round(request, radiusDp).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void loadRoundTransformAddPH(Context context, String url, ImageView imageView, int radiusDp, int placeholderColor) {
        loadRoundTransform(context, url, imageView, radiusDp, placeholderColor);
    }

    private static RequestBuilder<Drawable> round(RequestBuilder<Drawable> request, int radiusDp) {
        if (radiusDp <= 0) {
            return request.centerCrop();
        }
        return request.transform(new CenterCrop(), new RoundedCorners(AppUtils.dip2px(radiusDp)));
    }

    /** Empties Glide's disk cache (off the main thread) and its memory cache. */
    public static void clearCacheDiskSelf() {
        Context context = AppUtils.getApplication();
        ThreadUtil.request(() -> Glide.get(context).clearDiskCache());
        UIHandler.run(() -> Glide.get(context).clearMemory());
    }
}
