/*
 * Keeps one user's chat and notification preferences: a font size, six on/off flags and a
 * RemindSettingNewDto. Outside code gets an instance from createDefault, which sets every field.
 * It may then call init to overwrite these values with data from a MUserBean. The class is
 * Serializable, so the nested RemindSettingNewDto is serialized with it.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class MUserSetting implements Serializable {

    private boolean mobileNetworkAutoPlay;
    private boolean newMessageRemind;
    private boolean voiceAndVoiceChatRemind;
    private boolean showMessageDetails;
    private boolean messageShake;
    private boolean messageMute;
    private int fontSize;
    private RemindSettingNewDto remindSettingNewDto;

    /**
     * Private, so other classes cannot build an instance with all flags false and a null
     * RemindSettingNewDto; they go through createDefault instead.
     */
    private MUserSetting() {

    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean getMobileNetworkAutoPlay() {
        return mobileNetworkAutoPlay;
    }

    public void setMobileNetworkAutoPlay(boolean mobileNetworkAutoPlay) {
        this.mobileNetworkAutoPlay = mobileNetworkAutoPlay;
    }

    public boolean getNewMessageRemind() {
        return newMessageRemind;
    }

    public void setNewMessageRemind(boolean newMessageRemind) {
        this.newMessageRemind = newMessageRemind;
    }

    public boolean VoiceAndVoiceChatRemind() {
        return voiceAndVoiceChatRemind;
    }

    public void setVoiceAndVoiceChatRemind(boolean voiceAndVoiceChatRemind) {
        this.voiceAndVoiceChatRemind = voiceAndVoiceChatRemind;
    }

    public boolean getShowMessageDetails() {
        return showMessageDetails;
    }

    public void setShowMessageDetails(boolean showMessageDetails) {
        this.showMessageDetails = showMessageDetails;
    }

    public boolean getMessageShake() {
        return messageShake;
    }

    public void setMessageShake(boolean messageShake) {
        this.messageShake = messageShake;
    }

    public boolean getMessageMute() {
        return messageMute;
    }

    public void setMessageMute(boolean messageMute) {
        this.messageMute = messageMute;
    }

    public RemindSettingNewDto getRemindSettingNewDto() {
        return remindSettingNewDto;
    }

    public void setRemindSettingNewDto(RemindSettingNewDto remindSettingNewDto) {
        this.remindSettingNewDto = remindSettingNewDto;
    }

    /**
     * Baseline values: font size 16, and all six boolean flags true, including messageMute. It
     * also attaches a fresh RemindSettingNewDto.createDefault().
     */
    public static MUserSetting createDefault() {
        MUserSetting setting = new MUserSetting();
        setting.setFontSize(16);
        setting.setMobileNetworkAutoPlay(true);
        setting.setNewMessageRemind(true);
        setting.setVoiceAndVoiceChatRemind(true);
        setting.setShowMessageDetails(true);
        setting.setMessageMute(true);
        setting.setMessageShake(true);
        setting.setRemindSettingNewDto(RemindSettingNewDto.createDefault());
        return setting;
    }

    /**
     * 用用户数据初始化设置
     */
    public void init(MUserBean userBean) {
        // userBean must be non-null. With no font on the user, the size falls back to 16, the same
        // value createDefault uses.
        if (userBean.getUserFont() != null) {
            this.setFontSize(userBean.getUserFont().getFontSize());
        } else {
            this.setFontSize(16);
        }
        // Each remind entry is matched by its exact remindValue string. Unknown values are
        // ignored, and a repeated value lets the later entry win. A flag missing from the list,
        // and mobileNetworkAutoPlay (which no case sets), keeps its previous value. A null
        // remindValue throws NullPointerException in the string switch.
        if (userBean.getUserRemindList() != null) {
            for (USerRemindBean bean : userBean.getUserRemindList()) {
                switch (bean.getRemindValue()) {
                    case "messageShake":
                        this.setMessageShake(bean.isStatus());
                        break;
                    case "messageMute":
                        this.setMessageMute(bean.isStatus());
                        break;
                    case "voiceAndVoiceChatRemind":
                        this.setVoiceAndVoiceChatRemind(bean.isStatus());
                        break;
                    case "showMessageDetails":
                        this.setShowMessageDetails(bean.isStatus());
                        break;
                    case "newMessageRemind":
                        this.setNewMessageRemind(bean.isStatus());
                        break;
                }
            }
        }
        // A null DTO on the user leaves the current one in place; the early return only skips the
        // assignment. A non-null DTO is stored by reference.
        RemindSettingNewDto remindSettingNewDto = userBean.getRemindSettingNewDto();
        if (remindSettingNewDto == null) {
            return;
        }
        this.setRemindSettingNewDto(remindSettingNewDto);
    }

}
