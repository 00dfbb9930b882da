package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class USerRemindBean implements Serializable {
    private String remindValue;
    private boolean status;
}
