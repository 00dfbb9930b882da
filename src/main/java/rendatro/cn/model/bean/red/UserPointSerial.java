package rendatro.cn.model.bean.red;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class UserPointSerial implements Serializable {
    private int source;
    private String summary;
    private double tranAmount;
    private double tranBalance;
    private String tranBatchNo;
    private long tranTime;
}
