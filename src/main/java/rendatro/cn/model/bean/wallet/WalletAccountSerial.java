package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class WalletAccountSerial implements Serializable {
    private String summary;
    private double tranAmount;
    private double tranBalance;
    private long tranTime;
}
