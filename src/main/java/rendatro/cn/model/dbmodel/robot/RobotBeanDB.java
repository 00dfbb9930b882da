package rendatro.cn.model.dbmodel.robot;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.RobotBeanDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class RobotBeanDB {
    private String id;
    private String accessKey;
    private String apiKey;
    private String channelId;
    private String createUserId;
    private long createdAtLong;
    private boolean needSign;
    private int pushStatus;
    private String robotLogo;
    private String robotName;
    private String robotRemark;
    private int robotType;
    private int status;
    private long updatedAtLong;

    public boolean getNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }
}
