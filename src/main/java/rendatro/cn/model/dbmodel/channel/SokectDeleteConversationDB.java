/*
 * Records a channel id and a long deletion time; Lombok generates getters, setters and an empty
 * constructor, and no time unit is enforced.
 */
package rendatro.cn.model.dbmodel.channel;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class SokectDeleteConversationDB {
    private String channelId;
    //删除时间
    private long deleteTime;

    public SokectDeleteConversationDB(String channelId, long deleteTime) {
        this.channelId = channelId;
        this.deleteTime = deleteTime;
    }
}
