package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class OperatorBean implements Serializable {
    private String id;
    private String photoFileId;
    private MUserInfo user;
    private String userId;
    private String userName;
    private int itemType;
}
