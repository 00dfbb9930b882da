/*
 * Wraps an image or video message with a selection flag and maps its media address to local
 * download files under a per-channel folder.
 */
package rendatro.cn.ui.adapter.search.bean;

import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;

import java.io.File;

import rendatro.cn.config.AppConfig;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;

public class ImageryContent {
    private MyMessage myMessage;
    private boolean selected;

    public ImageryContent(MyMessage myMessage) {
        this.myMessage = myMessage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MyMessage getMyMessage() {
        return myMessage;
    }

    public String getMediaFilePath() {
        return myMessage.getMediaFilePath();
    }

    public File getPhotoFile() {
        // The path is the picture download folder, then the channel id, then the name from
        // getS3uuid; getVideoFile builds the same path under the video folder.
        return new File(FilePathUtil.getDownloadPictureFolder() + "/" + myMessage.getChannelId() + "/" + getS3uuid(getMediaFilePath()));
    }

    public File getVideoFile() {
        return new File(FilePathUtil.getDownloadVideoFolder() + "/" + myMessage.getChannelId() + "/" + getS3uuid(getMediaFilePath()));
    }

    private String getS3uuid(String url) {
        // Addresses on the configured file server use their last path segment with the query
        // removed, so .../files/abc?x=1 gives abc; a blank segment falls through to the next
        // rules.
        if (url.contains(AppConfig.fileServerUrl)) {
            try {
                if (url.contains("?")) {
                    url = url.substring(0, url.indexOf("?"));
                }
                String s3uuid = url.substring(url.lastIndexOf("/") + 1);
                if (StringUtils.isNotBlank(s3uuid)) {
                    return s3uuid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Other addresses starting with http are named by their MD5 hash plus .jpg.
        if (url.startsWith("http")) {
            return Md5Utils.md5(url).trim() + ".jpg";
        }
        // Anything else, such as a local path, keeps its last segment without the query, so
        // /a/b.mp4 gives b.mp4; if that segment is blank, the query-stripped input is returned.
        try {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            String s3uuid = url.substring(url.lastIndexOf("/") + 1);
            if (StringUtils.isNotBlank(s3uuid)) {
                url = s3uuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public boolean isImage() {
        return myMessage.getType() == ChatType.IMAGE_CHAT.getValue();
    }

    public boolean isVideo() {
        return myMessage.getType() == ChatType.VIDEO_CHAT.getValue();
    }

    public String getMessageLocalId() {
        return myMessage.getLocalId();
    }
}
