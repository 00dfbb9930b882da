package rendatro.cn.model.bean.group;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GroupGameEventBean implements Serializable {
    private String type;
}
