package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class KeyboardInputtingBean implements Serializable {
    private String channelId;
    private int type;
}
