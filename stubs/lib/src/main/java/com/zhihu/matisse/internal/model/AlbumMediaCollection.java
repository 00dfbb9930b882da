// Stand-in for Matisse's com.zhihu.matisse.internal.model.AlbumMediaCollection: loads one album's media off the main thread.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;

public class AlbumMediaCollection {
    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    private Context context;
    private AlbumMediaCallbacks callbacks;

    public void onCreate(FragmentActivity activity, AlbumMediaCallbacks callbacks) {
        this.context = activity.getApplicationContext();
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        if (callbacks != null) callbacks.onAlbumMediaReset();
        callbacks = null;
    }

    /** Delivers a cursor of the album's media, newest first (columns _id, mime_type, _size, duration...). */
    public void load(Album album) {
        Context ctx = context;
        new Thread(() -> {
            Cursor cursor = MediaQuery.query(ctx, album == null || album.isAll() ? null : album.getId());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callbacks != null) callbacks.onAlbumMediaLoad(cursor);
                else cursor.close();
            });
        }, "AlbumMediaCollection").start();
    }
}
