package com.belvelor.framework.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /** Total size in bytes of a file or of everything under a folder. */
    public static long getFileSizes(String path) {
        return size(new File(path));
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            return f.isFile() ? f.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** e.g. 0 -> "0B", 1536 -> "1.50KB", 5 MB -> "5.00MB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
