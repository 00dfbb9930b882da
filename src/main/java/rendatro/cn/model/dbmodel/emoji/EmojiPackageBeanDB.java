package rendatro.cn.model.dbmodel.emoji;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.EmojiPackageBeanDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class EmojiPackageBeanDB {
    private String id;
    private String coverPic;
    private String createdAt;
    private long createdAtLong;
    private int downCount;
    private boolean isNew;
    private String name;
    private String picZip;
    private int quantity;
    private int status;
    private String updatedAt;
    private long updatedAtLong;

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
