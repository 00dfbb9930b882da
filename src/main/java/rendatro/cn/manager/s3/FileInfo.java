package rendatro.cn.manager.s3;

/**
 * Transfer progress of a message file (percent), kept under the message's localId.
 */
public class FileInfo {
    public String key;
    public int progress;
}
