package rendatro.cn.model.bean.red;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class UserPointAccount implements Serializable {
    private double balance;
    private String userId;
}
