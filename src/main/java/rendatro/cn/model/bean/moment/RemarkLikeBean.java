package rendatro.cn.model.bean.moment;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class RemarkLikeBean implements Serializable {
    private long id;
    private long momentId;
    private long commentId;
    private String content;
    private long createdAtLong;
    private String headerTag;
    private MomentDetailBean momentSummaryVo;
    private MUserInfo user;
}
