package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class CommonResult<T> implements Serializable {
    private String code;
    private String message;
    private T data;
}
