package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class MyOrderWrapper implements Serializable {
    private List<MyOrderListBean> content;
    private int number;
}
