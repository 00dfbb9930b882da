package com.belvelor.framework.lib.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.lib.combinebitmap.layout.ILayoutManager;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds a group avatar from member pictures: loads each url with Glide (the placeholder where one fails), lets
 * the layout manager combine them, writes the PNG to the cache file and shows it in the image view.
 */
public class CombineBitmap {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The cache file each image view is waiting for (a recycled view only shows its latest request). */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private CombineBitmap() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ILayoutManager layoutManager;
        private int sizePx;
        private int placeholder;
        private String[] urls = new String[0];
        private ImageView imageView;
        private String cacheFilePath;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLayoutManager(ILayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /** Side of the avatar in dp. */
        public Builder setSize(int sizeDp) {
            sizePx = Utils.dp2px(context, sizeDp);
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setCacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public void build() {
            if (imageView != null) PENDING.put(imageView, cacheFilePath);
            EXECUTOR.execute(this::combine);
        }

        private Bitmap load(String url, int sub) {
            try {
                return Glide.with(context).asBitmap().load(url).submit(sub, sub).get();
            } catch (Exception e) {
                return placeholder == 0 ? null : BitmapFactory.decodeResource(context.getResources(), placeholder);
            }
        }

        private void combine() {
            int gap = Math.max(1, sizePx / 40);
            int sub = Math.max(1, sizePx / (urls.length <= 1 ? 1 : urls.length <= 4 ? 2 : 3));
            Bitmap[] bitmaps = new Bitmap[urls.length];
            for (int i = 0; i < urls.length; i++) {
                bitmaps[i] = load(urls[i], sub);
            }
            Bitmap result = layoutManager.combineBitmap(sizePx, gap, 0xFFE5E5E5, bitmaps);
            if (cacheFilePath != null) {
                File file = new File(cacheFilePath);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception ignored) {
                    file.delete();
                }
            }
            if (imageView != null) {
                MAIN.post(() -> {
                    if (PENDING.containsKey(imageView) && TextUtils.equals(PENDING.get(imageView), cacheFilePath)) {
                        PENDING.remove(imageView);
                        Glide.with(context).clear(imageView);
                        imageView.setImageBitmap(result);
                    }
                });
            }
        }
    }
}
