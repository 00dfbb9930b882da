package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class OssBean implements Serializable {
    private String accessKeyID;
    private String accessKeySecret;
    private String bucket;
    private String endpoint;
}
