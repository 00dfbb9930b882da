package com.belvelor.framework.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUtil {

    private static void copy(InputStream in, String toPath) throws IOException {
        File to = new File(toPath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream is = in; OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    /** Copies a file; the target's folders are created. */
    public static void copyFile(String fromPath, String toPath) throws IOException {
        copy(new FileInputStream(fromPath), toPath);
    }

    /** Copies a content:// or file:// uri to a path. */
    public static void copyFile(Uri uri, String toPath) throws IOException {
        InputStream in = AppUtils.getApplication().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        copy(in, toPath);
    }

    public static byte[] readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Creates (empty) the file name in dir, with its folders. */
    public static File createFile(String dir, String name) {
        File file = new File(createFolder(dir), name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** A new file in dir named prefix + unique id + suffix (not created on disk). */
    public static File createFile(File dir, String prefix, String suffix) {
        dir.mkdirs();
        return new File(dir, prefix + UUID.randomUUID().toString().replace("-", "") + suffix);
    }

    public static File createFolder(String path) {
        return createFolder(new File(path));
    }

    public static File createFolder(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** Deletes a file or a folder with its contents. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes the files under dir (recursively) older than keepMillis; 0 deletes them all. */
    public static void deleteFile(File dir, long keepMillis) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        long limit = System.currentTimeMillis() - keepMillis;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFile(child, keepMillis);
            } else if (keepMillis == 0 || child.lastModified() < limit) {
                child.delete();
            }
        }
    }

    /** Deletes the downloaded pictures, videos, voices and files of one chat. */
    public static void deleteChatFileByChannelId(String channelId) {
        deleteFile(new File(FilePathUtil.getDownloadPictureFolder(), channelId));
        deleteFile(new File(FilePathUtil.getDownloadVideoFolder(), channelId));
        deleteFile(new File(FilePathUtil.getDownloadSoundFolder(), channelId));
        deleteFile(new File(FilePathUtil.getDownloadAttachFolder(), channelId));
        deleteFile(new File(FilePathUtil.getDownloadFileFolder(), channelId));
    }

    /** The files directly inside dir (not folders). */
    public static List<File> getFilesInDir(File dir) {
        List<File> list = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    /** Extension without the dot, "" when there is none. */
    public static String getFileSuffix(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        return copyToTemp(context, uri);
    }

    /** A readable path for the uri; content that has no file of its own is copied to the temp folder. */
    public static String getFilePathFromURI(Uri uri) {
        return getRealPath(AppUtils.getApplication(), uri);
    }

    private static String copyToTemp(Context context, Uri uri) {
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name != null) {
            name = new File(name).getName();
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                name = null;
            }
        }
        File target = new File(FilePathUtil.getTempFolder(), name != null ? name : UUID.randomUUID().toString());
        try {
            copyFile(uri, target.getAbsolutePath());
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens the file with an app chosen by the system, through the app's FileProvider (authority: package + ".fileProvider"). */
    public static void openFileBySystem(File file) {
        Context context = AppUtils.getApplication();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileSuffix(file.getName()).toLowerCase());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage());
        }
    }
}
