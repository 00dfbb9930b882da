/*
 * Gathers a moment being published as public mutable fields: type, text, attachments, flags and
 * location.
 */
package rendatro.cn.model.bean.moment;

import java.util.List;

/**
 * desc  用于发布新的朋友圈
 */
public class NewMoment {

    public int type;
    public String content;
    public List<AttachmentInfo> attachmentInfos;
    public boolean showLocation;
    public boolean comments;
    public boolean visible;

    public String location;
    public String longitude;
    public String latitude;

    /**
     * True when either coordinate is null or empty; a whitespace-only string still counts as
     * present.
     */
    public boolean isEmptyCoordinate() {
        return latitude == null || "".equals(latitude) || longitude == null || "".equals(longitude);
    }

    public static class AttachmentInfo {
        public int serial;//序号
        public String path;//文件所在路径
        public int width;  //宽
        public int height;   //高
        public String mimeType;
        public String suffix = "";
    }
}
