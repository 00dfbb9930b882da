package rendatro.cn.model.bean.im;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class OperatorBean implements Serializable, MultiItemEntity {
    private String id;
    private String photoFileId;
    private MUserInfo user;
    private String userId;
    private String userName;
    private int itemType;
}
