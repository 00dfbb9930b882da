package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class RecallBean implements Serializable {
    private String headPath;
    private String name;
    private String phoneNumber;
    private boolean checked;
    private boolean registered;
}
