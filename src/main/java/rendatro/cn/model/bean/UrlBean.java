package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class UrlBean implements Serializable {
    private String lurl;
    private String surl;
}
