package rendatro.cn.model.bean.red;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RedTimeConfigBean implements Serializable {
    private long time;

    /** The picker label: 0 is no limit, else minutes, hours or days. */
    @Override
    public String toString() {
        if (time <= 0) {
            return "不限制";
        }
        if (time < 3600) {
            return time / 60 + "分钟";
        }
        return time < 86400 ? time / 3600 + "小时" : time / 86400 + "天";
    }
}
