package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class GroupCerChannelBean implements Serializable {
    private ChatChannelCertificationInformation certificationInformation;
    private String groupNum;
    private String id;
    private String name;
    private String thumbnailId;
}
