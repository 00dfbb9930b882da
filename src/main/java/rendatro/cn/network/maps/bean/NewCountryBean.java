package rendatro.cn.network.maps.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class NewCountryBean implements Serializable {
    private String long_name;
    private String short_name;
    private List<String> types;
}
