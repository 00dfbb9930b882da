package rendatro.cn.model.bean.contact;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ContactBean implements Serializable {
    private List<ContentBean> content;
    private int number;
    private int totalElements;
}
