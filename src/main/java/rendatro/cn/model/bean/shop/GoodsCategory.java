package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GoodsCategory implements Serializable {
    private String categoryName;
    private String id;
}
