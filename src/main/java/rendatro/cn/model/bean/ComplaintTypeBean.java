package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ComplaintTypeBean implements Serializable {
    private String desc;
    private String subTitle;
    private List<ComplaintChildTypeBean> subTypes;
    private int type;
}
