package rendatro.cn.model.bean.contact;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class PageableBean implements Serializable {
    private int page;
    private int pageNumber;
    private int pageSize;
}
