package rendatro.cn.network.maps.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class NewCandidateBean implements Serializable {
    private List<NewCountryBean> address_components;
    private String formatted_address;
    private NewGeometryBean geometry;
}
