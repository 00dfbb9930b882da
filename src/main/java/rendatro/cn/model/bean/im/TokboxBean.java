package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class TokboxBean implements Serializable {
    private String channelId;
    private String photoFileId;
    private String sessionId;
    private String type;
    private String userId;
    private String userName;
    private String disconnectType;
    private boolean accept;
}
