package rendatro.cn.network.maps.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class NewVenueBean implements Serializable {
    private String id;
    private String keyWord;
    private NewLocationBean location;
    private String name;
    private boolean select;
}
