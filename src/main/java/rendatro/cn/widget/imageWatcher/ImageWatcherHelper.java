package rendatro.cn.widget.imageWatcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A full-screen pager over the activity showing pictures (e.g. an avatar) opened from a
 * thumbnail; a tap or the back key closes it. The images are fetched by the caller's loader.
 */
public class ImageWatcherHelper {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);
    }

    private final Activity activity;
    private final Loader loader;
    private ViewPager2 pager;
    private int errorImageRes;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** The status bar stays as the page set it; kept for the caller's chaining. */
    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        return this;
    }

    /** Shown for an image that cannot be loaded. */
    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    /** Opens on the picture of clicked among thumbnails (key = index into urls). */
    public void show(ImageView clicked, SparseArray<ImageView> thumbnails, List<Uri> urls) {
        int index = thumbnails.indexOfValue(clicked);
        int start = index < 0 ? 0 : thumbnails.keyAt(index);
        pager = new ViewPager2(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> handleBackPressed());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                loader.load(activity, urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        if (resource != null) {
                            image.setImageDrawable(resource);
                        } else if (errorImageRes != 0) {
                            image.setImageResource(errorImageRes);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        image.setImageDrawable(placeholder);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        pager.setCurrentItem(Math.min(start, Math.max(0, urls.size() - 1)), false);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(pager,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the viewer; false when it was not open. */
    public boolean handleBackPressed() {
        if (pager == null) {
            return false;
        }
        ((ViewGroup) pager.getParent()).removeView(pager);
        pager = null;
        return true;
    }
}
