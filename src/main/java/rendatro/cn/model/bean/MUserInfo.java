/*
 * Holds one user's profile and settings as a serializable bean and also acts as the chat UI's
 * IUser, which supplies names and avatars. Most members only get and set fields. The naming
 * methods pick a name in order: a group's hide-name setting and member record from GroupRepository
 * and GroupMemberRepository, then the contact remark in chatContactDto, then a nickname, then
 * "lastName firstName". getDisplayName() and getAltName read the open conversation from
 * ChatManger, so their result depends on which chat is showing. Several getters write back: the
 * name fallbacks turn null lastName and firstName into "", and getNickname copies nickName into
 * nickname.
 */
package rendatro.cn.model.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.commons.models.IUser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.utils.GroupInfoUtil;

public class MUserInfo implements Serializable, IUser {
    private String id;
    private String qrCode; //二维码ID
    private String username;
    private String mainRole;
    private String authKey;
    private String address;
    private String contactNumber;
    private String gender;
    private String alipayUserMobile;
    private String alipayUserName;
    /**
     * Kept apart from username; getBCid returns username, not this field.
     */
    private String bcId;
    private String userNamePinyin;
    private String nickname;//个性昵称
    private int autoVideoDownload;
    private int autoImageDownload;
    private int autoFileDownload;

    private UserRealNameBean userRealName;
    private List<ChannelBean> chatChannelDtoList;
    private boolean enabled;
    private boolean isFriend;
    /**
     * Separate from phone: setPhone(boolean) writes this flag, while setPhone(String) writes the
     * number.
     */
    private boolean isPhone;
    private String country;
    private String phone;
    private boolean emailHidden;//隐藏邮箱
    private String phoneCode;
    private boolean showEmail;//显示邮箱给好友
    /**
     * Starts false; only setNotUser changes it.
     */
    private boolean isNotUser = false;
    /**
     * lastName and firstName may be rewritten from null to "" by the name getters, so reading them
     * after a name call can give "" instead of null.
     */
    private String lastName;
    private String firstName;
    private int status;
    private String photoFileId;
    private boolean phoneMute;  //true：关闭推送正文，false：显示推送正文
    private int isAcceptVoiceCalls;
    private int isCanAddFriends;
    private int isPrivateChatCannotTakeScreenshots;


    private String photoBackground;
    private String frontICFileId;
    private String backICFileId;
    private String silence;
    /**
     * Second nickname field; setNickName writes here, and getNickname copies it into nickname when
     * nickname is blank.
     */
    private String nickName;
    private String email;
    /**
     * Contact record for this user; its reviseFlag decides whether its targetUserName counts as a
     * remark, and its chat channel is what getChannelId reads.
     */
    private ChatContactDto chatContactDto;
    private String userPassword;
    //是否设置密码
    private boolean passwordSet;
    private boolean questionSet;
    private boolean paymentPwdSet;
    private String securityCode;
    /**
     * Read and written through both getVip/setVip and getHy/setHy.
     */
    private MUserVipBean hy;

    private int screenContentProtection;
    private int openPointTransferNotice;
    //手机号是否隐藏
    private boolean phoneHidden;
    //是否上传通讯录
    private boolean uploadPhone;
    private boolean bindAlipay;
    //是否通过手机号找到我
    private boolean findByPhone;
    //是否通过用户名找到我
    private boolean findByUsername;
    //是否通过朋友圈找到我
    private boolean findByMoment;

    private boolean findByNearby;
    //显示用户手机号给好友
    private boolean showPhone;
    private boolean showMoment;//登录用户是否显示朋友圈给他人
    private boolean phoneSet;//是否设置手机号
    private boolean showInputState;//隐藏输入状态

    //是否通过邮箱找到我
    private boolean findByEmail;
    //是否加我是否需要验证
    private boolean friendConfirmation;
    //是否开启通讯录推荐
    private boolean recommendContacts;
    private boolean showPromoteActivity;
    //客户在通讯录中对朋友的备注
    private String remark;
    private int contactStatus; //好友状态

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public boolean isShowMoment() {
        return showMoment;
    }

    public void setShowMoment(boolean showMoment) {
        this.showMoment = showMoment;
    }

    public boolean isPhoneMute() {
        return phoneMute;
    }

    public void setPhoneMute(boolean phoneMute) {
        this.phoneMute = phoneMute;
    }


    public boolean isShowPhone() {
        return showPhone;
    }

    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone;
    }

    public boolean isShowEmail() {
        return showEmail;
    }

    public void setShowEmail(boolean showEmail) {
        this.showEmail = showEmail;
    }

    public boolean isFindByNearby() {
        return findByNearby;
    }

    public void setFindByNearby(boolean findByNearby) {
        this.findByNearby = findByNearby;
    }

    public String getPhotoBackground() {
        return photoBackground;
    }

    public void setPhotoBackground(String photoBackground) {
        this.photoBackground = photoBackground;
    }

    public boolean isEmailHidden() {
        return emailHidden;
    }

    public void setEmailHidden(boolean emailHidden) {
        this.emailHidden = emailHidden;
    }

    public boolean isShowInputState() {
        return showInputState;
    }

    public void setShowInputState(boolean showInputState) {
        this.showInputState = showInputState;
    }

    public boolean isNotUser() {
        return isNotUser;
    }

    public void setNotUser(boolean notUser) {
        isNotUser = notUser;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    @Override
    public String getDisplayName() {
        // Only a conversation whose channel type is 2 (the code's group case) passes its channel
        // id; no conversation or any other type falls through with "", so group rules and group
        // aliases are skipped.
        BCConversation bcConversation = ChatManger.getInstance().getCurrentConversation();
        if (bcConversation != null && bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 2) {
            //group
            return getDisplayName(bcConversation.getChannelId());
        }
        return getDisplayName("");
    }

    /**
     * Picks the name in priority order. First, in a type-2 channel where
     * GroupInfoUtil.isHideGroupMemberName is true, it returns "用户" plus the member record's id.
     * Next come a remark, then a per-group alias when the member's reviseFlag is 1, then the
     * nickname field, then "lastName firstName". Example: no remark, no group, blank nickname,
     * lastName "Lee", firstName "Ann" gives "Lee Ann"; with both names null it gives " ". The
     * nickname field is read directly, so a value held only in nickName shows up only after
     * getNickname has copied it.
     */
    @Override
    public String getDisplayName(String channelId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        if (channelBean != null && channelBean.getType() == 2) {
            // If hiding is on but this user has no member record in that group, the normal order
            // below is used instead.
            if (GroupInfoUtil.isHideGroupMemberName(channelBean)) {
                ParticipantChannel member = GroupMemberRepository.getInstance().queryGroupMember(channelId, id);
                if (member != null) {
                    return "用户" + member.getId();
                }
            }
        }
        // The remark is checked before the group alias, so a contact's remark outranks the name
        // they set in the group.
        if (hasRemark()) {
            return chatContactDto.getTargetUserName();
        } else if (StringUtils.isNotBlank(channelId)) {
            ParticipantChannel member = GroupMemberRepository.getInstance().queryGroupMember(channelId, id);
            if (member != null && member.getReviseFlag() == 1) {
                return member.getUserName();
            }
        }

        if (StringUtils.isNotBlank(nickname)) {
            return nickname;
        } else {
            // Nulls are replaced in the fields themselves, so later reads of lastName and
            // firstName return "" rather than null.
            if (lastName == null) {
                lastName = "";
            }
            if (firstName == null) {
                firstName = "";
            }
            return lastName + " " + firstName;
        }
    }

    /**
     * Same order as getDisplayName(String) but with no group lookup: remark, then nickname, then
     * "lastName firstName". It never reads ChatManger or the repositories.
     */
    public String getMyDisplayName() {
        if (hasRemark()) {
            return chatContactDto.getTargetUserName();
        } else if (StringUtils.isNotBlank(nickname)) {
            return nickname;
        } else {
            if (lastName == null) {
                lastName = "";
            }
            if (firstName == null) {
                firstName = "";
            }
            return lastName + " " + firstName;
        }
    }

    /**
     * Prefers the copy of this user stored in UserRepository under the same id, so that copy's
     * remark and names win over this instance's fields; with no stored copy it resolves from this
     * object.
     */
    @Override
    public String getLocalNickName(String channelId) {
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(id);
        if (userInfo != null) {
            return userInfo.getDisplayName(channelId);
        }
        return getDisplayName(channelId);
    }

    /**
     * Group-aware name that ignores remarks. Inside a channel, either given or taken from an open
     * type-2 conversation, a hide-name group yields "用户" plus the member id, and any other member
     * record yields GroupInfoUtil.getAltUserName(member). Otherwise it falls back to the nickname
     * field, then "lastName firstName".
     */
    public String getAltName(String channelId) {
        //without a channel id, fall back to the current group conversation
        if (StringUtils.isBlank(channelId) && ChatManger.getInstance().getCurrentConversation() != null
                && ChatManger.getInstance().getCurrentConversation().getChannel() != null
                && ChatManger.getInstance().getCurrentConversation().getChannel().getType() == 2) {
            channelId = ChatManger.getInstance().getCurrentConversation().getChannelId();
        }
        if (StringUtils.isNotBlank(channelId)) {
            ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
            if (channelBean != null && channelBean.getType() == 2) {
                if (GroupInfoUtil.isHideGroupMemberName(channelBean)) {
                    ParticipantChannel member = GroupMemberRepository.getInstance().queryGroupMember(channelId, id);
                    if (member != null) {
                        return "用户" + member.getId();
                    }
                }
            }
            // Reached for non-group channels and for groups without hidden names; any member
            // record found here ends the lookup.
            ParticipantChannel member = GroupMemberRepository.getInstance().queryGroupMember(channelId, id);
            if (member != null) {
                return GroupInfoUtil.getAltUserName(member);
            }
        }
        if (StringUtils.isNotBlank(nickname)) {
            return nickname;
        } else {
            if (lastName == null) {
                lastName = "";
            }
            if (firstName == null) {
                firstName = "";
            }
            return lastName + " " + firstName;
        }
    }

    /**
     * Delegates to getPhotoFileId, so the avatar path may be a file id, a small JSON object, or
     * "".
     */
    @Override
    public String getAvatarFilePath() {
        return getPhotoFileId();
    }

    /**
     * Returns username, not the bcId field.
     */
    @Override
    public String getBCid() {
        return username;
    }

    /**
     * IUser nickname: the nickname field if not blank, otherwise "lastName firstName" with nulls
     * turned into "", otherwise "".
     */
    @Override
    public String getNickName() {
        if (StringUtils.isNotBlank(nickname)) {
            return nickname;
        } else {
            if (StringUtils.isNotBlank(lastName + " " + firstName)) {
                if (lastName == null) {
                    lastName = "";
                }
                if (firstName == null) {
                    firstName = "";
                }
                return lastName + " " + firstName;
            } else {
                return "";
            }
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFrontICFileId() {
        return frontICFileId;
    }

    public void setFrontICFileId(String frontICFileId) {
        this.frontICFileId = frontICFileId;
    }

    public String getBackICFileId() {
        return backICFileId;
    }

    public void setBackICFileId(String backICFileId) {
        this.backICFileId = backICFileId;
    }

    /**
     * Returns photoFileId when it is not blank. With no photo but a background, it returns JSON
     * holding PBG = photoBackground and NN = the first non-blank of getNickName() and
     * getNickname(), or "" if both are blank. With neither it returns "". Example: blank
     * photoFileId, photoBackground "b7", nickname "Ann" gives a JSON object with PBG "b7" and NN
     * "Ann".
     */
    public String getPhotoFileId() {
        if (StringUtils.isNotBlank(photoFileId)) {
            return photoFileId;
        } else {
            if (StringUtils.isNotBlank(photoBackground)) {
                Map<String, String> map = new HashMap<>();
                map.put("PBG", photoBackground);
                // getNickName() reads only the nickname field and the names, so getNickname()
                // below is still checked for a value held only in nickName.
                if (StringUtils.isNotBlank(getNickName())) {
                    map.put("NN", getNickName());
                } else {
                    if (StringUtils.isNotBlank(getNickname())) {
                        map.put("NN", getNickname());
                    } else {
                        map.put("NN", "");
                    }
                }
                return JSONUtil.toJson(map);
            } else {
                return "";
            }
        }
    }

    public void setPhotoFileId(String photoFileId) {
        this.photoFileId = photoFileId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getMainRole() {
        return mainRole;
    }

    public void setMainRole(String mainRole) {
        this.mainRole = mainRole;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isFindByPhone() {
        return findByPhone;
    }

    public void setFindByPhone(boolean findByPhone) {
        this.findByPhone = findByPhone;
    }

    public boolean isFindByUsername() {
        return findByUsername;
    }

    public void setFindByUsername(boolean findByUsername) {
        this.findByUsername = findByUsername;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public String getUserNamePinyin() {
        return userNamePinyin;
    }

    public void setUserNamePinyin(String userNamePinyin) {
        this.userNamePinyin = userNamePinyin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFriendConfirmation() {
        return friendConfirmation;
    }

    public void setFriendConfirmation(boolean friendConfirmation) {
        this.friendConfirmation = friendConfirmation;
    }


    public boolean isRecommendContacts() {
        return recommendContacts;
    }

    public void setRecommendContacts(boolean recommendContacts) {
        this.recommendContacts = recommendContacts;
    }

    /**
     * Fills nickname from nickName when nickname is blank and nickName is not. The copy stays in
     * the field, so later reads of nickname by the display-name methods see it.
     */
    public String getNickname() {
        if (StringUtils.isBlank(nickname)) {
            if (StringUtils.isNotBlank(nickName)) {
                nickname = nickName;
            }
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAutoVideoDownload() {
        return autoVideoDownload;
    }

    public void setAutoVideoDownload(int autoVideoDownload) {
        this.autoVideoDownload = autoVideoDownload;
    }

    public boolean isUploadPhone() {
        return uploadPhone;
    }

    public void setUploadPhone(boolean uploadPhone) {
        this.uploadPhone = uploadPhone;
    }

    public boolean isPhoneHidden() {
        return phoneHidden;
    }

    public void setPhoneHidden(boolean phoneHidden) {
        this.phoneHidden = phoneHidden;
    }

    public ChatContactDto getChatContactDto() {
        return chatContactDto;
    }

    public void setChatContactDto(ChatContactDto chatContactDto) {
        this.chatContactDto = chatContactDto;
    }

    public List<ChannelBean> getChatChannelDtoList() {
        return chatChannelDtoList;
    }

    public void setChatChannelDtoList(List<ChannelBean> chatChannelDtoList) {
        this.chatChannelDtoList = chatChannelDtoList;
    }

    public boolean isFindByMoment() {
        return findByMoment;
    }

    public void setFindByMoment(boolean findByMoment) {
        this.findByMoment = findByMoment;
    }

    /**
     * Returns false when either argument is null, including both; otherwise it compares ids with
     * equals, which needs the first user's id to be non-null.
     */
    public static boolean isSameUser(MUserInfo lrUserInfo, MUserInfo codeUserInfo) {
        if (lrUserInfo == null && codeUserInfo == null) {
            return false;
        }
        if (lrUserInfo == null) {
            return false;
        }
        if (codeUserInfo == null) {
            return false;
        }
        return lrUserInfo.getId().equals(codeUserInfo.getId());
    }

    public boolean isPhone() {
        return isPhone;
    }

    /**
     * Writes the isPhone flag; the String overload above sets the number.
     */
    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    /**
     * Stores "lastName fistName" (last name first, one space) as the remark name; does nothing
     * without a chatContactDto.
     */
    public void setTargetUserName(String fistName, String lastName) {
        if (chatContactDto != null) {
            chatContactDto.setTargetUserName(lastName + " " + fistName);
        }
    }

    //name first  last
    public Pair<String, String> getTargetUserName() {
        // Splits the stored "last first" string on single spaces and returns Pair(second token,
        // first token), which undoes setTargetUserName. Example: "Lee Ann" gives ("Ann", "Lee"); a
        // single token "Lee" gives ("", "Lee"); tokens after the second are dropped. A missing
        // contact or blank name gives ("", "").
        if (chatContactDto != null && StringUtils.isNotBlank(chatContactDto.getTargetUserName())) {
            String[] userNames = chatContactDto.getTargetUserName().split(" ");
            if (userNames.length == 1) {
                return new Pair<String, String>("", userNames[0]);
            } else if (userNames.length > 1) {
                return new Pair<String, String>(userNames[1], userNames[0]);
            } else {
                return new Pair<String, String>("", "");
            }
        } else {
            return new Pair<String, String>("", "");
        }
    }

    /**
     * Follows chatContactDto, then its chat channel, to that channel's id; returns "" as soon as
     * any link is null.
     */
    public static String getChannelId(MUserInfo userInfo) {
        if (userInfo != null &&
                userInfo.getChatContactDto() != null &&
                userInfo.getChatContactDto().getChatChannelDto() != null &&
                userInfo.getChatContactDto().getChatChannelDto().getId() != null) {
            return userInfo.getChatContactDto().getChatChannelDto().getId();
        } else {
            return "";
        }
    }

    public int getAutoImageDownload() {
        return autoImageDownload;
    }

    public void setAutoImageDownload(int autoImageDownload) {
        this.autoImageDownload = autoImageDownload;
    }

    public int getAutoFileDownload() {
        return autoFileDownload;
    }

    public void setAutoFileDownload(int autoFileDownload) {
        this.autoFileDownload = autoFileDownload;
    }

    public int getScreenContentProtection() {
        return screenContentProtection;
    }

    public void setScreenContentProtection(int screenContentProtection) {
        this.screenContentProtection = screenContentProtection;
    }

    public boolean isFindByEmail() {
        return findByEmail;
    }

    public void setFindByEmail(boolean findByEmail) {
        this.findByEmail = findByEmail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getContactStatus() {
        return contactStatus;
    }

    public void setContactStatus(int contactStatus) {
        this.contactStatus = contactStatus;
    }

    /**
     * Formats as "+code number": phone code "95" and phone "123" give "+95 123". If either part is
     * null or empty it returns "".
     */
    public static String getDisplayPhone(MUserInfo userInfo) {
        if (!StringUtils.isEmpty(userInfo.getPhoneCode()) && !StringUtils.isEmpty(userInfo.getPhone())) {
            return "+" + userInfo.getPhoneCode() + " " + userInfo.getPhone();
        } else {
            return "";
        }
    }

    /**
     * Returns "" for a null user or an empty email, so callers never receive null.
     */
    public static String getUserEmail(MUserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            return "";
        }
        return userInfo.getEmail();
    }

    /**
     * Same guard as getUserEmail but over getAvatarFilePath, so a user with neither photo nor
     * background gives "".
     */
    public static String getUserAvatarImg(MUserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(userInfo.getAvatarFilePath())) {
            return "";
        }
        return userInfo.getAvatarFilePath();
    }

    /**
     * Writes nickName only; getNickname is what moves it into nickname.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isShowPromoteActivity() {
        return showPromoteActivity;
    }

    public void setShowPromoteActivity(boolean showPromoteActivity) {
        this.showPromoteActivity = showPromoteActivity;
    }

    /**
     * True only when a contact record exists and its reviseFlag is set; the display-name methods
     * use its targetUserName only in that case.
     */
    public boolean hasRemark() {
        return chatContactDto != null && chatContactDto.getReviseFlag();
    }

    /**
     * Putting the constant first in equals makes a null phone code return false.
     */
    public boolean isPhoneCode95() {
        return "95".equals(getPhoneCode());
    }

    /**
     * getVip/setVip and getHy/setHy are two names for the same hy field, so either setter
     * overwrites the other.
     */
    public MUserVipBean getVip() {
        return hy;
    }

    public void setVip(MUserVipBean vip) {
        this.hy = vip;
    }

    public MUserVipBean getHy() {
        return hy;
    }

    public void setHy(MUserVipBean hy) {
        this.hy = hy;
    }

    public boolean isPhoneSet() {
        return phoneSet;
    }

    public void setPhoneSet(boolean phoneSet) {
        this.phoneSet = phoneSet;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public boolean isPaymentPwdSet() {
        return paymentPwdSet;
    }

    public void setPaymentPwdSet(boolean paymentPwdSet) {
        this.paymentPwdSet = paymentPwdSet;
    }

    public boolean isQuestionSet() {
        return questionSet;
    }

    public void setQuestionSet(boolean questionSet) {
        this.questionSet = questionSet;
    }

    public String getAlipayUserName() {
        return alipayUserName;
    }

    public void setAlipayUserName(String alipayUserName) {
        this.alipayUserName = alipayUserName;
    }

    public String getAlipayUserMobile() {
        return alipayUserMobile;
    }

    public void setAlipayUserMobile(String alipayUserMobile) {
        this.alipayUserMobile = alipayUserMobile;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getOpenPointTransferNotice() {
        return openPointTransferNotice;
    }

    public void setOpenPointTransferNotice(int openPointTransferNotice) {
        this.openPointTransferNotice = openPointTransferNotice;
    }

    public int getIsAcceptVoiceCalls() {
        return isAcceptVoiceCalls;
    }

    public void setIsAcceptVoiceCalls(int isAcceptVoiceCalls) {
        this.isAcceptVoiceCalls = isAcceptVoiceCalls;
    }

    public int getIsCanAddFriends() {
        return isCanAddFriends;
    }

    public void setIsCanAddFriends(int isCanAddFriends) {
        this.isCanAddFriends = isCanAddFriends;
    }

    public int getIsPrivateChatCannotTakeScreenshots() {
        return isPrivateChatCannotTakeScreenshots;
    }

    public void setIsPrivateChatCannotTakeScreenshots(int isPrivateChatCannotTakeScreenshots) {
        this.isPrivateChatCannotTakeScreenshots = isPrivateChatCannotTakeScreenshots;
    }

    public UserRealNameBean getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(UserRealNameBean userRealName) {
        this.userRealName = userRealName;
    }

}
