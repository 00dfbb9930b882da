package rendatro.cn.model.dbmodel.message;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class GiftStatusDB {
    private String redPacket;//json
    private int isActive;
    private String channelId;
    @Generated(hash = 2079496401)
    public GiftStatusDB(String redPacket, int isActive, String channelId) {
        this.redPacket = redPacket;
        this.isActive = isActive;
        this.channelId = channelId;
    }
    @Generated(hash = 691964917)
    public GiftStatusDB() {
    }
    public String getRedPacket() {
        return this.redPacket;
    }
    public void setRedPacket(String redPacket) {
        this.redPacket = redPacket;
    }
    public int getIsActive() {
        return this.isActive;
    }
    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
    public String getChannelId() {
        return this.channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
