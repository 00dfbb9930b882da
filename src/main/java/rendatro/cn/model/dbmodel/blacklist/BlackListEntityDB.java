package rendatro.cn.model.dbmodel.blacklist;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.BlackListEntityDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class BlackListEntityDB {
    private String id;
    private long blockTimeLong;
    private String chatChannelDto;
    private String contactNumber;
    private String firstName;
    private String gender;
    private String lastName;
    private String nickname;
    private String phone;
    private String phoneCode;
    private int phoneHidden;
    private String photoBackground;
    private String photoFileId;
    private int reviseFlag;
    private int showPhone;
    private String status;
    private String targetUserName;
    private String targetUserNamePinyin;
    private String title;
    private String userNamePinyin;
    private String username;
}
