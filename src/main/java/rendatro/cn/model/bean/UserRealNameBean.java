package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class UserRealNameBean implements Serializable {
    private String idNumber;
    private int idType;
    private String realName;
    private String userId;
}
