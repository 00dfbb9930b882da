package rendatro.cn.model.dbmodel.online;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.OnlineBeanDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class OnlineBeanDB {
    private String userId;
    private String channelId;
    private long lastOnlineTime;
    private int online;
}
