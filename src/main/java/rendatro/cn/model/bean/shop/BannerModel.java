package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class BannerModel implements Serializable {
    private String url;
    private boolean video;

    public BannerModel(String url) {
        this.url = url;
        this.video = url != null && (url.endsWith(".mp4") || url.endsWith(".mov"));
    }
}
