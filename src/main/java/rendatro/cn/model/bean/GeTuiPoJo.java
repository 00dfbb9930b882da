package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GeTuiPoJo implements Serializable {
    private int chatType;
    private String message;
    private String title;
    private boolean systemNotify;
}
