package rendatro.cn.model.bean.im;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class ChannelCertificationInfo implements Serializable {
    private String address;
    private String city;
    private List<String> images;
    private String name;
    private String phone;
    private String provice;
}
