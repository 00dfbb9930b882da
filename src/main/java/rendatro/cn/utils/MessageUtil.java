package rendatro.cn.utils;

import java.io.File;

import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.MyMessage;

public class MessageUtil {

    /** Whether the media file of the message is on the device. */
    public static boolean isDownloadAttachment(MyMessage message) {
        File file = new File(ChatManger.getMsgMediaPath(message, message.getMessage()));
        return file.exists() && file.length() > 0;
    }
}
