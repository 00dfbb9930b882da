/*
 * Serializable set of notification preferences for one user: 0/1 int flags and sound keys.
 * createDefault fills every field from fixed values. copy gives an independent duplicate, so edits
 * to it do not change the original.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.utils.CacheUserData;

import java.io.Serializable;

public class RemindSettingNewDto implements Serializable {

    public String userId;
    /**
     * 新消息通知：0/1
     */
    public int newMsgRemind;

    /**
     * 新消息通知 音效
     */
    public String newMsgSound;

    /**
     * 音视频来电提醒：0/1
     */
    public int acCallRemind;
    /**
     * 音视频来电通话铃声
     */
    public String avCallSound;
    /**
     * app 活跃的情况下（没有被杀) 消息提醒：0/1
     */
    public int appSurviveMsgRemind;
    /**
     * app 活跃的情况下（没有被杀) 声音特效：0/1
     */
    public int appSurviveSoundEffect;
    /**
     * app活跃的情况下（没有被杀）消息震动：0/1
     */
    public int appSurviveMsgShake;

    /**
     * Every flag is 1, with default message and call sound keys. userId comes from the person id
     * cached in CacheUserData.
     */
    public static RemindSettingNewDto createDefault() {
        RemindSettingNewDto dto = new RemindSettingNewDto();
        dto.userId = CacheUserData.getInstance().readPersonID();
        dto.newMsgRemind = 1;
        dto.newMsgSound = "default.caf";
        dto.acCallRemind = 1;
        dto.avCallSound = "defaultCall.caf";
        dto.appSurviveMsgRemind = 1;
        dto.appSurviveSoundEffect = 1;
        dto.appSurviveMsgShake = 1;
        return dto;
    }

    /**
     * Copies field by field. The strings are immutable and the rest are ints, so changing a field
     * on the copy never changes this object.
     */
    public RemindSettingNewDto copy() {
        RemindSettingNewDto dto = new RemindSettingNewDto();
        dto.userId = userId;
        dto.newMsgRemind = newMsgRemind;
        dto.newMsgSound = newMsgSound;
        dto.acCallRemind = acCallRemind;
        dto.avCallSound = avCallSound;
        dto.appSurviveMsgRemind = appSurviveMsgRemind;
        dto.appSurviveSoundEffect = appSurviveSoundEffect;
        dto.appSurviveMsgShake = appSurviveMsgShake;
        return dto;
    }
}
