package rendatro.cn.model.dbmodel.user;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.MUserInfoDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class MUserInfoDB {
    private String id;
    private String address;
    private String backICFileId;
    private String bcId;
    private String chatChannelDtoList;
    private String chatContactDto;
    private String contactNumber;
    private String country;
    private String email;
    private int emailHidden;
    private int findByEmail;
    private int findByMoment;
    private int findByNearby;
    private String firstName;
    private String frontICFileId;
    private String gender;
    private int isAcceptVoiceCalls;
    private int isCanAddFriends;
    private int isFriend;
    private int isPrivateChatCannotTakeScreenshots;
    private String lastName;
    private String mainRole;
    private String nickname;
    private int passwordSet;
    private String phone;
    private String phoneCode;
    private String photoBackground;
    private String photoFileId;
    private String qrCode;
    private boolean showEmail;
    private int showInputState;
    private int showMoment;
    private boolean showPhone;
    private boolean showPromoteActivity;
    private String silence;
    private int status;
    private String userNamePinyin;
    private String username;

    public boolean getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(boolean showEmail) {
        this.showEmail = showEmail;
    }

    public boolean getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone;
    }

    public boolean getShowPromoteActivity() {
        return showPromoteActivity;
    }

    public void setShowPromoteActivity(boolean showPromoteActivity) {
        this.showPromoteActivity = showPromoteActivity;
    }
}
