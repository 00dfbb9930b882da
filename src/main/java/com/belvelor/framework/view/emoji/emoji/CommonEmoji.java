package com.belvelor.framework.view.emoji.emoji;

/**
 * An emoji sent as its own message; type, identify and number are the message JSON, the paths are local only.
 */
public class CommonEmoji extends BaseEmoji {
    private int type;
    private String identify;
    private int number = 1;
    private transient String smallImagePath;
    private transient String bigImagePath;

    public CommonEmoji() {
    }

    public CommonEmoji(int type, String identify, String smallImagePath, String bigImagePath) {
        this.type = type;
        this.identify = identify;
        this.smallImagePath = smallImagePath;
        this.bigImagePath = bigImagePath;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String getSmallImagePath() {
        return smallImagePath;
    }

    @Override
    public String getBigImagePath() {
        return bigImagePath;
    }
}
