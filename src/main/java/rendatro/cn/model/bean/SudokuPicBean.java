/*
 * Describes one cell in a grid of media attachments. Each cell has a url, a layout type that
 * getItemType returns to the adapter, and a separate media type (plus, image, video or voice).
 * Beans can only be built through the static create methods. Video and voice beans use the image
 * layout, so they fill the same kind of cell, and isVideo/isVoice tell them apart. setMimeType
 * also tries to fill suffix from the MIME type.
 */
package rendatro.cn.model.bean;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import java.io.Serializable;

public class SudokuPicBean implements MultiItemEntity, Serializable {
    /**
     * Values 0 to 3 serve as both layout type and media type. TYPE_PLUS marks the add-more cell,
     * not a media file.
     */
    public static final int TYPE_PLUS = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 3;

    private String url;
    /**
     * 当前图片布局显示类型
     */
    private int layoutType;
    /**
     * 当前类型
     * @see TYPE_IMAGE
     * @see TYPE_PLUS
     * @see TYPE_VIDEO
     * @see TYPE_VOICE
     */
    private int type;
    /**
     * fileSize starts at 0 and suffix at an empty string until a setter fills them.
     */
    private long fileSize = 0L;
    private String mimeType;
    private String suffix = "";

    /**
     * Private, so the create methods below are the only way to obtain a bean.
     */
    private SudokuPicBean(int layoutType,int type,String url) {
        this.layoutType = layoutType;
        this.type = type;
        this.url = url;
    }

    @Override
    public int getItemType() {
        return layoutType;
    }

    public static SudokuPicBean createPlus() {
        return new SudokuPicBean(TYPE_PLUS,TYPE_PLUS,"");
    }

    public static SudokuPicBean createImage(String url) {
        return new SudokuPicBean(TYPE_IMAGE,TYPE_IMAGE,url);
    }

    /**
     * Layout stays TYPE_IMAGE, so a video is laid out as an image cell, while isVideo reads the
     * separate type field.
     */
    public static SudokuPicBean createVIDEO(String url) {
        return new SudokuPicBean(TYPE_IMAGE,TYPE_VIDEO,url);
    }

    public static SudokuPicBean createVoice(String url) {
        return new SudokuPicBean(TYPE_IMAGE,TYPE_VOICE,url);
    }

    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean isVoice(){return type == TYPE_VOICE;}

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        // A null or empty mimeType is stored but keeps the previous suffix. MimeTypeMap returns
        // null for a type it has no extension for, and that null then replaces suffix. Any
        // exception is swallowed and the old suffix stays.
        try {
            if (!TextUtils.isEmpty(mimeType)) {
                suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }
        }catch (Exception e) {
            // no-op
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
