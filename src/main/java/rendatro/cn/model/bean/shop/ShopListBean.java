package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ShopListBean implements Serializable {
    private String id;
    private double actualPrice;
    private List<ShopImages> goodsPicList;
    private String shopId;
    private String summary;
    private String title;
    private String video;
    private int monthSales;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class ShopImages implements Serializable {
        private int isMaster;
        private String link;
    }
}
