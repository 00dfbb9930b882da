package rendatro.cn.model.bean;

import android.net.Uri;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class ImageBean implements Serializable {
    private String filename;
    private String mimeType;
    private String path;
    private transient Uri uri;
}
