/*
 * Snapshot of everything the group information screen shows: the user's role, name and avatars,
 * announcement, the user's remark and nickname, members, robots, chat settings and group options.
 * GroupChatInformationViewModel fills it in one constructor call from its own fields and hands it
 * to the screen; after that only getters are exposed. The constructor turns null strings into
 * empty ones and null lists into empty copies. Two helper getters build member and robot avatar
 * lists on demand.
 */
package rendatro.cn.model.viewmodel;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;

public class GroupChatInformationViewBean {
    
    private boolean isGroupOwner;
    private boolean isAdministrator;
    /**
     * Never null after construction: the constructor stores either an empty list or its own copy
     * of the caller's list.
     */
    private List<String> avatarUrlList;
    private String groupName;
    private int groupMemberCount;
    private String groupId;
    private String groupAnnouncement;
    private String groupRemark;
    /**
     * Same rule as avatarUrlList: never null and a separate list from the one passed in, though
     * the ParticipantChannel elements themselves are shared.
     */
    private List<ParticipantChannel> participants;
    private String myGroupNickName;

    /**
     * Unlike the other lists, stored as passed and may be null; getRobotAvatarList checks for
     * that.
     */
    private List<RobotBean> robotBeans;

    private boolean isMute;
    private boolean isStick;
    private boolean isCompoundGroupName;

    /*** 群设置选项 ***/
    private boolean isAllowGroupInvite;

    private boolean isFindByGroupNum;

    private boolean isDestruct;

    /**
     * Raw int from the channel; the view model passes -1 when no channel was loaded.
     */
    private int destructType;

    private boolean isDisableSendMsg;


    private boolean isHidePersonalInfo;

    private boolean isHidePersonalNickName;

    private boolean isSaveAddressBook;

    /**
     * An int rather than a boolean, copied unchanged from the channel; 0 when no channel was
     * loaded.
     */
    private int isCanUsePoint;

    //群认证状态
    private int certificationStatus;

    /**
     * groupName, groupAnnouncement and groupRemark fall back to "" when null; groupId,
     * myGroupNickName and robotBeans are stored as given and can be null.
     */
    public GroupChatInformationViewBean(boolean isGroupOwner, boolean isAdministrator, List<String> avatarUrlList, String groupName, int groupMemberCount, String groupId, String groupAnnouncement, String groupRemark, List<ParticipantChannel> participants, String myGroupNickName, List<RobotBean> robotBeans, boolean isMute, boolean isStick, boolean isCompoundGroupName, boolean isAllowGroupInvite, boolean isFindByGroupNum, boolean isDestruct, int destructType, boolean isDisableSendMsg, boolean isHidePersonalInfo, boolean isHidePersonalNickName, boolean isSaveAddressBook, int isCanUsePoint,int certificationStatus) {
        this.isGroupOwner = isGroupOwner;
        this.isAdministrator = isAdministrator;
        // Copied so that the view model replacing or extending its own avatar list leaves this
        // snapshot unchanged.
        if (avatarUrlList == null) {
            this.avatarUrlList = new ArrayList<>();
        } else {
            this.avatarUrlList = new ArrayList<>(avatarUrlList);
        }
        if (groupName == null) {
            this.groupName = "";
        } else {
            this.groupName = groupName;
        }
        this.groupMemberCount = groupMemberCount;
        this.groupId = groupId;
        if (groupAnnouncement == null) {
            this.groupAnnouncement = "";
        } else {
            this.groupAnnouncement = groupAnnouncement;
        }
        if (groupRemark == null) {
            this.groupRemark = "";
        } else {
            this.groupRemark = groupRemark;
        }
        // A copy, so refreshParticipant's in-place replacement in the view model's list doesn't
        // reach beans already handed out; only a freshly built bean shows it.
        if (participants == null) {
            this.participants = new ArrayList<>();
        } else {
            this.participants = new ArrayList<>(participants);
        }
        this.myGroupNickName = myGroupNickName;
        this.robotBeans = robotBeans;
        this.isMute = isMute;
        this.isStick = isStick;
        this.isCompoundGroupName = isCompoundGroupName;

        this.isAllowGroupInvite = isAllowGroupInvite;

        this.isFindByGroupNum = isFindByGroupNum;

        this.isDestruct = isDestruct;

        this.destructType = destructType;

        this.isDisableSendMsg = isDisableSendMsg;

        this.isHidePersonalInfo = isHidePersonalInfo;

        this.isHidePersonalNickName = isHidePersonalNickName;

        this.isSaveAddressBook = isSaveAddressBook;

         this.isCanUsePoint = isCanUsePoint;

        this.certificationStatus = certificationStatus;
    }

    public boolean isGroupOwner() {
        return this.isGroupOwner;
    }

    public boolean isAdministrator() {
        return isAdministrator;
    }

    /**
     * Returns the internal list itself, so a caller that edits it changes this bean.
     */
    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupAnnouncement() {
        return groupAnnouncement;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public List<ParticipantChannel> getParticipants() {
        return participants;
    }

    public String getMyGroupNickName() {
        return myGroupNickName;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isStick() {
        return isStick;
    }

    public boolean isCompoundGroupName() {
        return isCompoundGroupName;
    }

    public boolean isAllowGroupInvite() {
        return isAllowGroupInvite;
    }

    public boolean isFindByGroupNum() {
        return isFindByGroupNum;
    }

    public boolean isDestruct() {
        return isDestruct;
    }

    public int getDestructType() {
        return destructType;
    }

    public boolean isDisableSendMsg() {
        return isDisableSendMsg;
    }

    public boolean isHidePersonalInfo() {
        return isHidePersonalInfo;
    }

    public boolean isHidePersonalNickName() {
        return isHidePersonalNickName;
    }

    public boolean isSaveAddressBook() {
        return isSaveAddressBook;
    }

    /**
     * Built anew on each call, in member order. Members without a user object are skipped, and
     * each user's photo id is added as is, even if null. Example: three members, one without a
     * user, give a two-entry list.
     */
    public List<String> getMemberAvatarList() {
        List<String> participantAvatarList = new ArrayList<>();
        if (participants != null && !participants.isEmpty()) {
            for (ParticipantChannel participant : participants) {
                MUserInfo userInfo = participant.getUser();
                if (userInfo != null) {
                    participantAvatarList.add(userInfo.getPhotoFileId());
                }
            }
        }
        return participantAvatarList;
    }

    /**
     * Empty when robotBeans is null or empty; otherwise one logo per robot, in list order.
     */
    public List<String> getRobotAvatarList() {
        List<String> robotAvatarList = new ArrayList<>();
        if (robotBeans != null && !robotBeans.isEmpty()) {
            for (RobotBean participant : robotBeans) {

                robotAvatarList.add(participant.getRobotLogo());
            }
        }
        return robotAvatarList;
    }

    public int getIsCanUsePoint() {
        return isCanUsePoint;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }
}
