package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class RefundListWrapper implements Serializable {
    private RefundSerialWrapper list;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class RefundSerialWrapper implements Serializable {
        private List<RefundInfoBean> content;
        private int number;
    }
}
