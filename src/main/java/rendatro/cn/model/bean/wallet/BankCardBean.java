package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class BankCardBean implements Serializable {
    private String id;
    private String accountCode;
    private String accountName;
    private String bankName;
    private String userId;
}
