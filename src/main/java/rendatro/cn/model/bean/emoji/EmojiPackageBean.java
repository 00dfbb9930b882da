package rendatro.cn.model.bean.emoji;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.widget.im.emoji.EmojiType;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class EmojiPackageBean extends EmojiType implements Serializable {
    private String id;
    private String coverPic;
    private String createdAt;
    private long createdAtLong;
    private List<ShopEmoji> details;
    private int downCount;
    private String name;
    private String picZip;
    private int quantity;
    private int status;
    private String updatedAt;
    private long updatedAtLong;
    private boolean isNew;

    @Override
    public String getCover() {
        return coverPic;
    }
}
