package rendatro.cn.network.maps.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class MapResultBean implements Serializable {
    private List<NewCandidateBean> results;
    private String status;
}
