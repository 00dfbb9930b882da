package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class RefundInfoBean implements Serializable {
    private String accountCode;
    private String accountName;
    private String orderId;
    private String refundAmount;
    private int refundStatus;
    private String remark;
}
