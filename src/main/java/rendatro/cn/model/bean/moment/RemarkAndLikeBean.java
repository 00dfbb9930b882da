package rendatro.cn.model.bean.moment;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class RemarkAndLikeBean implements Serializable {
    private List<RemarkLikeBean> content;
    private int number;
    private int totalElements;
}
