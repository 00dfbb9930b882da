package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class MyWalletAccount implements Serializable {
    private double accountBalance;
}
