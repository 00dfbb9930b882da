package rendatro.cn.model.bean.common;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class LabelInfo implements Serializable {
    private String emailAddress;
    private boolean selected;
}
