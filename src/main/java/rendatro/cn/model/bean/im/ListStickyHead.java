package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ListStickyHead implements Serializable {
    private List<BCConversation> content;
    private int number;
    private int totalElements;
}
