/*
 * Serializable per-group settings record: mute and message-masking flags, plus who last changed
 * them and when.
 */
package rendatro.cn.model.cache.group;

import java.io.Serializable;

public class GroupSetting implements Serializable {

    public String settingId;

    public String groupId;

    public boolean isMute;

    public boolean isMaskingMsg;

    public String modifierId;

    public long updateTime;

}
