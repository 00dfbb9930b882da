package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class ShopAddressBean implements Serializable {
    private String id;
    private String address;
    private String city;
    private String contactNumber;
    private String county;
    private int isDefaultAddress;
    private String recipientName;
    private String state;
}
