/*
 * Reads media from the device media store. getAllImages lists JPEG and PNG images with the newest
 * first, getUri builds a content URI for a cursor's current row, and getAllMedias collects up to
 * 20 items from a cursor the caller supplies. Both list methods close the cursor they read and
 * print any exception instead of throwing it, returning whatever was collected so far.
 */
package rendatro.cn.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belvelor.framework.utils.AppUtils;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.ImageBean;

public class ImagePickUtil {

    public static List<ImageBean> getAllImages() {
        List<ImageBean> items = new ArrayList<>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = AppUtils.getApplication().getContentResolver();

        StringBuilder selectionBuffer = new StringBuilder();
        selectionBuffer.append(MediaStore.MediaColumns.MIME_TYPE + "=?");
        selectionBuffer.append(" or ").append(MediaStore.MediaColumns.MIME_TYPE).append("=?");

        Cursor query = null;
        try {

            // The two placeholders in the selection are bound in order to image/jpeg and
            // image/png, and DATE_MODIFIED DESC puts the most recently modified images first.
            query = contentResolver.query(contentUri, null, selectionBuffer.toString(), new String[]{
                    "image/jpeg", "image/png"}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

            while (query.moveToNext()) {
                String fileName = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = query.getString(query.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                String type = query.getString(query.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));

                ImageBean item = new ImageBean();
                item.setPath(fileName);
                item.setFilename(name);
                item.setMimeType(type);
                item.setUri(
                        getUri(query));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }

        // An empty result, including one after a failed query, comes back as a one-element list
        // holding null, so callers get a null entry rather than an empty list.
        if (items.size() == 0) {
            items.add(null);
        }
        return items;
    }


    /**
     * 根据游标当前行查询其Uri地址
     *
     * @param cursor 媒体查询游标
     * @return 当前行对应的Uri地址
     */
    public static Uri getUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri contentUri;

        // The collection is chosen by MIME type: an image/png row with _id 42 gives the images
        // external URI with /42 appended. Rows that are neither image nor video use the generic
        // external files URI.
        if (MimeType.isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeType.isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(contentUri, id);
    }

    private static final int IMAGE_SIZE_MAX_NUM = 20;

    public static List<Item> getAllMedias(List<Item> albumList, Cursor cursor) {

        try {
            // The cap counts entries already in albumList, so a list holding 18 items gains at
            // most two more. The cursor is closed afterwards and cannot be reused by the caller.
            while (cursor.moveToNext() && (albumList.size() < IMAGE_SIZE_MAX_NUM)) {
                albumList.add(Item.valueOf(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return albumList;
    }

}
