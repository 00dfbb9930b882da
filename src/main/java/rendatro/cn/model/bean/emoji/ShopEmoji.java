/*
 * Describes a sticker from an emoji package as a BaseEmoji, reporting the package emoji type and
 * resolving its image paths. Both path getters ask EmojiManager for a local file keyed by the
 * sticker ID and an image value. When no usable local file is found, they fall back to the stored
 * thumbnail or original-picture string. The remaining members are plain accessors for deserialized
 * fields.
 */
package rendatro.cn.model.bean.emoji;

import com.google.gson.annotations.SerializedName;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;

import java.io.File;

public class ShopEmoji extends BaseEmoji {

    private String createdAt;
    private long createdAtLong;
    private String id;
    private String origPic;
    private String stickerId;
    private String thumbnail;
    private String uuid;
    private String picZip;
    /**
     * Gson reads the JSON key "new" into this field, since new is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("new")
    private boolean isNew;


    @Override
    public int getType() {
        return NzEmojiType.Emoji_Package.getValue();
    }

    @Override
    public String getSmallImagePath() {
        // Prefer the locally stored file when it exists and is not empty
        String filePath = EmojiManager.getInstance().getShopEmojiPathByStickerIdId(stickerId, thumbnail);
        // The check passes when the path is blank, or when the file is empty or absent, since
        // File.length returns 0 for a missing file; either way the raw thumbnail value is returned
        // instead.
        if (!StringUtils.isNotBlank(filePath) || new File(filePath).length() <= 0) {
            return thumbnail;
        } else {
            return filePath;
        }
    }

    @Override
    public String getBigImagePath() {
        // Mirrors getSmallImagePath with origPic in place of thumbnail, both as the lookup key and
        // as the fallback returned when no non-empty local file exists.
        String filePath = EmojiManager.getInstance().getShopEmojiPathByStickerIdId(stickerId, origPic);
        if (!StringUtils.isNotBlank(filePath) || new File(filePath).length() <= 0) {
            return origPic;
        } else {
            return filePath;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigPic() {
        return origPic;
    }

    public void setOrigPic(String origPic) {
        this.origPic = origPic;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getPicZip() {
        return picZip;
    }

    public void setPicZip(String picZip) {
        this.picZip = picZip;
    }
}
