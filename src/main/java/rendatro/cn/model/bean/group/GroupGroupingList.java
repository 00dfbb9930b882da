package rendatro.cn.model.bean.group;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class GroupGroupingList implements Serializable {
    private long id;
    private List<GroupGroupingMemberList> memberList;
    private String name;
    private String pointTotal;
}
