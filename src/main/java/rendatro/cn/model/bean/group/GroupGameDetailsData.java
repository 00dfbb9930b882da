package rendatro.cn.model.bean.group;

import java.io.Serializable;
import java.util.List;

public class GroupGameDetailsData implements Serializable {
    public String id;
    public String channelId;
    public long createdAtLong;
    public String description;
    public List<DetailData> details;
    public int durationTime;

    public static class DetailData implements Serializable {
        public long createdAtLong;
        public String gameResult;
        public String userId;
    }
}
