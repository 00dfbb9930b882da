package com.belvelor.framework.utils;

import java.util.Locale;

/** Kind of a file message by extension: 1 Excel, 2 PPT, 3 Word, 4 text, 5 PDF, 6 picture, 7 audio, 8 video, 0 other. */
public class FileMsgTypeUtil {

    public static int getFileMsgType(String fileName) {
        String ext = FileUtil.getFileSuffix(fileName).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "xls": case "xlsx": case "csv":
                return 1;
            case "ppt": case "pptx":
                return 2;
            case "doc": case "docx":
                return 3;
            case "txt":
                return 4;
            case "pdf":
                return 5;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return 6;
            case "mp3": case "wav": case "aac": case "amr": case "m4a": case "ogg": case "flac":
                return 7;
            case "mp4": case "3gp": case "mov": case "avi": case "mkv": case "wmv": case "flv": case "webm":
                return 8;
            default:
                return 0;
        }
    }
}
