package rendatro.cn.model.bean.contact;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class PhoneContactBean implements Serializable {
    private String name;
    private String phone;
    private String phoneCode;
}
