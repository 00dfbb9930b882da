package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class ShopCarBean implements Serializable {
    private String id;
    private ShopListBean goods;
    private String goodsId;
    private boolean selected;
}
