/*
 * Serializable value holder that pairs an emoji type number with an icon resource id and a package
 * id string, each read and written through plain accessors.
 */
package rendatro.cn.widget.im.emoji;

import java.io.Serializable;

/**
 * Because it implements Serializable, any field added here must itself be serializable or be
 * marked transient.
 */
public class EmojiType implements Serializable {

    //自定义字段
    private int type;
    private int iconSrcId;
    private String EmojiPackageId;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconSrcId() {
        return iconSrcId;
    }

    public void setIconSrcId(int iconSrcId) {
        this.iconSrcId = iconSrcId;
    }

    public String getCover() {
        return "";
    }

    public void setEmojiPackageId(String emojiPackageId) {
        EmojiPackageId = emojiPackageId;
    }

    public String getEmojiPackageId() {
        return EmojiPackageId;
    }



}
