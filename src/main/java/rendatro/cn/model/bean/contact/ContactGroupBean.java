package rendatro.cn.model.bean.contact;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class ContactGroupBean implements Serializable {
    private String id;
    private String name;
}
