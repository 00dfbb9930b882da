// Stand-in for Matisse's com.zhihu.matisse.internal.model.AlbumCollection: loads the media buckets off the main thread.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumCollection {
    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private Context context;
    private AlbumCallbacks callbacks;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = activity.getApplicationContext();
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        if (callbacks != null) callbacks.onAlbumReset();
        callbacks = null;
    }

    /** Rows: "All" first, then each bucket with its newest item as cover and its item count. */
    public void loadAlbums() {
        Context ctx = context;
        new Thread(() -> {
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            String allCover = null;
            int total = 0;
            try (Cursor c = MediaQuery.query(ctx, null)) {
                while (c.moveToNext()) {
                    String uri = Item.valueOf(c).getContentUri().toString();
                    String bucket = c.getString(c.getColumnIndexOrThrow(Album.COLUMN_ID));
                    Object[] row = buckets.get(bucket);
                    if (row == null) {
                        buckets.put(bucket, row = new Object[]{bucket, c.getString(c.getColumnIndexOrThrow(Album.COLUMN_NAME)), uri, 0});
                    }
                    row[3] = (Integer) row[3] + 1;
                    if (allCover == null) allCover = uri;
                    total++;
                }
            }
            MatrixCursor albums = new MatrixCursor(new String[]{Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT});
            albums.addRow(new Object[]{Album.ALBUM_ID_ALL, "All", allCover, total});
            for (Object[] row : buckets.values()) albums.addRow(row);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callbacks != null) callbacks.onAlbumLoad(albums);
            });
        }, "AlbumCollection").start();
    }
}
