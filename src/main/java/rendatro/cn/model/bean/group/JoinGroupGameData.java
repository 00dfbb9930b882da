package rendatro.cn.model.bean.group;

import java.io.Serializable;

public class JoinGroupGameData implements Serializable {
    public String gameResult;
}
