package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.im.ChannelBean;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class BlackUserBean implements Serializable {
    private String id;
    private ChannelBean chatChannelDto;
    private String contactNumber;
    private String firstName;
    private String gender;
    private String lastName;
    private String nickname;
    private String phone;
    private String phoneCode;
    private String photoBackground;
    private String photoFileId;
    private String status;
    private String targetUserName;
    private String targetUserNamePinyin;
    private String title;
    private String userNamePinyin;
    private String username;
    private boolean phoneHidden;
    private boolean reviseFlag;
    private boolean showPhone;
    private long blockTimeLong;
}
