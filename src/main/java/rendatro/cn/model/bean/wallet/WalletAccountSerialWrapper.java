package rendatro.cn.model.bean.wallet;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class WalletAccountSerialWrapper implements Serializable {
    private Page list;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class Page implements Serializable {
        private List<WalletAccountSerial> content;
        private int number;
    }
}
