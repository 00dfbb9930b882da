package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class CollectListItemBean implements Serializable {
    private List<CollectItemBean> content;
    private int number;
    private int totalElements;
}
