package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ShopWrapper implements Serializable {
    private List<ShopListBean> content;
    private int number;
}
