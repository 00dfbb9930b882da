package rendatro.cn.model.bean.moment;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class MomentCommentVoListBean implements Serializable {
    private int id;
    private String content;
    private String createdAtLong;
    private MUserInfo targetUser;
    private String targetUserId;
    private int thumbs;
    private MUserInfo user;
    private String userId;
    private boolean commented;
}
