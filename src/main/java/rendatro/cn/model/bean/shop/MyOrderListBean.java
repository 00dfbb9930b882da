package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class MyOrderListBean implements Serializable {
    private String id;
    private long createdAt;
    private ShopAddressBean deliveryAddress;
    private List<OrderItem> orderItemList;
    private int payStatus;
    private long payTime;
    private int paymentMethod;
    private int tradeStatus;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class OrderItem implements Serializable {
        private String goodsId;
        private ShopListBean goods;
    }
}
