// Stand-in for Matisse's com.zhihu.matisse.internal.entity.Album: a media store bucket (or all media).
package com.zhihu.matisse.internal.entity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_ID = "bucket_id", COLUMN_NAME = "bucket_display_name", COLUMN_URI = "uri", COLUMN_COUNT = "count";

    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private final long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    public static Album valueOf(Cursor cursor) {
        String uri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)), uri == null ? null : Uri.parse(uri),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)), cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCount() {
        return count;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(coverUri, 0);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
