package rendatro.cn.model.bean.group;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.FriendApplication;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GroupGroupingMemberList implements Serializable {
    private boolean leader;
    private FriendApplication pointData;
    private String userId;

    public boolean getLeader() {
        return leader;
    }
}
