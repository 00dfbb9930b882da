package rendatro.cn.utils;

import com.belvelor.framework.utils.FileUtil;

import java.io.File;
import java.util.UUID;

import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;

public class MyMessageBuilder {

    /** A file message of the file at path (name, size and a new local media id). */
    public static MyMessage buildFileMessage(String path, boolean original) {
        File file = new File(path);
        MyMessage message = new MyMessage();
        message.setType(ChatType.FILE_CHAT.getValue());
        message.setMessage(path);
        message.setFileName(file.getName());
        message.setFileSize(file.length());
        message.setOriginal(original);
        message.setNeedFixImage(true);
        message.setLocalMediaId(UUID.randomUUID().toString() + "." + FileUtil.getFileSuffix(file.getName()));
        message.setUser(WeTalkCacheUtil.readUserInfo());
        return message;
    }
}
