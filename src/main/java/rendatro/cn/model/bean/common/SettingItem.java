/*
 * A settings row with optional icons and up to three text slots.
 */
package rendatro.cn.model.bean.common;

import android.graphics.drawable.Drawable;

/**
 * 设置项
 */
public class SettingItem extends BaseBinderItem {
    public Drawable leftIcon;
    public Drawable rightIcon;
    public String leftContent;
    public String centerContent;
    public String rightContent;

    /**
     * No-argument form, which leaves every field null.
     */
    public SettingItem(){

    }
    public SettingItem(
            Drawable leftIcon, String leftContent,
            String centerContent, String rightContent, Drawable rightIcon) {
        this();
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftContent = leftContent;
        this.centerContent = centerContent;
        this.rightContent = rightContent;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public boolean isShowSuspension() {
        return false;
    }

}
