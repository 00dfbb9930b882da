// Part of the Matisse stand-in: queries the device's media store for the spec's image/video types.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

final class MediaQuery {
    static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, "bucket_id", "bucket_display_name",
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, "duration"};

    /** Newest first; bucketId null means every bucket. Never null: an empty cursor when the store gives nothing. */
    static Cursor query(Context context, String bucketId) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND " + MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(type.toString());
        }
        where.append(')');
        if (bucketId != null) {
            where.append(" AND bucket_id=?");
            args.add(bucketId);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), COLUMNS, where.toString(),
                    args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (RuntimeException ignored) {
        }
        return cursor != null ? cursor : new MatrixCursor(COLUMNS);
    }
}
