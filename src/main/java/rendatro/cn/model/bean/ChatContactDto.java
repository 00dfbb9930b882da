/*
 * Serializable contact record pairing a target user's name and its pinyin form with the chat
 * channel, a status, an added-from code and a label; all accessors are plain except the revise
 * flag.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

import rendatro.cn.model.bean.im.ChannelBean;

public class ChatContactDto implements Serializable {
    private String targetUserName;
    private String targetUserNamePinyin;
    /**
     * Boxed, so an unset value can stay null, which the getter turns into false.
     */
    private Boolean reviseFlag;
    private ChannelBean chatChannelDto;
    private int status;
    private int addedFrom;
    private String label;


    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserNamePinyin() {
        return targetUserNamePinyin;
    }

    public void setTargetUserNamePinyin(String targetUserNamePinyin) {
        this.targetUserNamePinyin = targetUserNamePinyin;
    }

    /**
     * Returns false for null as well as for false, so callers never unbox a null.
     */
    public boolean getReviseFlag() {
        return reviseFlag != null && reviseFlag;
    }

    /**
     * The boolean argument is autoboxed, so once this setter runs the field is never null again.
     */
    public void setReviseFlag(boolean reviseFlag) {
        this.reviseFlag = reviseFlag;
    }

    public ChannelBean getChatChannelDto() {
        return chatChannelDto;
    }

    public void setChatChannelDto(ChannelBean chatChannelDto) {
        this.chatChannelDto = chatChannelDto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAddedFrom() {
        return addedFrom;
    }

    public void setAddedFrom(int addedFrom) {
        this.addedFrom = addedFrom;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
