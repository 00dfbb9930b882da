package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class SendTokenBean implements Serializable {
    private String code;
    private String error;

    public SendTokenBean(String code) {
        this.code = code;
    }
}
