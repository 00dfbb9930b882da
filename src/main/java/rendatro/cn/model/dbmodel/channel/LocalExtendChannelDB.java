/*
 * Stores a per-channel int marker keyed by channelId, with Lombok generating getters, setters and
 * an empty constructor; no value range is checked.
 */
package rendatro.cn.model.dbmodel.channel;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class LocalExtendChannelDB {
    private String channelId;
    /**
     * 是否首次展示
     */
    private int isShowedGroupPop;

    public LocalExtendChannelDB(String channelId, int isShowedGroupPop) {
        this.channelId = channelId;
        this.isShowedGroupPop = isShowedGroupPop;
    }
}
