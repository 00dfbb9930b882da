package rendatro.cn.model.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LoginMethodType implements Serializable {
    private int type;

    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
}
