package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class VipBean implements Serializable {
    private String id;
    private int days;
    private String goods_id;
    private String goods_name;
    private double originalPrice;
    private double price;
    private boolean select;
    private long endTime;
    private int hyType;
}
