package rendatro.cn.model.bean.moment;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class MomentDetailBean implements Serializable {
    private int id;
    private int commentCount;
    private String content;
    private long createdAtLong;
    private int distance;
    private String location;
    private List<MomentAttachmentVoListBean> momentAttachmentVoList;
    private List<MomentCommentVoListBean> momentCommentVoList;
    private List<MomentThumbVoListBean> momentThumbVoList;
    private int thumbs;
    private int type;
    private MUserInfo user;
    private String userId;
    private boolean thumb;
}
