package rendatro.cn.model.bean.red;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class UserPointSerialResponse implements Serializable {
    private Page list;

    @Getter
    @Setter
    @NoArgsConstructor
    public static class Page implements Serializable {
        private List<UserPointSerial> content;
        private int number;
    }
}
