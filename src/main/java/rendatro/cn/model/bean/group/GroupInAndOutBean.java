package rendatro.cn.model.bean.group;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GroupInAndOutBean implements Serializable {
    private long createdAt;
    private int inviteType;
    private int leaveType;
    private int operationType;
    private String sourceUserId;
    private String targetUserId;
}
