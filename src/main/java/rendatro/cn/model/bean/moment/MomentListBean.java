package rendatro.cn.model.bean.moment;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.contact.PageableBean;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class MomentListBean implements Serializable {
    private List<MomentDetailBean> content;
    private PageableBean pageable;
    private int totalElements;
}
