package rendatro.cn.network.maps.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class NewLocationBean implements Serializable {
    private String address;
    private double lat;
    private double lng;
}
