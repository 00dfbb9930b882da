/*
 * Mutable record of edits to the channel whose id is given at construction. Boolean fields mark
 * which kind of change happened: remark, nickname, admin or announcement updates, member changes,
 * transfer, disbanding or leaving. Companion fields carry the new values for those changes. The
 * constructor sets only channelId, so every flag starts false and every other value null until the
 * sender fills them in.
 */
package rendatro.cn.event.model;

import java.util.List;

import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.im.BCConversation;

public class GroupInfoEditEvent {
  public String channelId;
  public String remark;
  public boolean updateRemark;
  public boolean updateNickName;
  public String newNickName;
  public boolean updateSaveAddressBookState;
  public boolean checkedSaveAddressBook;
  public boolean addGroupMember;
  public boolean deleteGroupMember;
  public boolean groupTransfer;
  public boolean isOpenInviteAudit;
  public boolean isChangedOpenInviteAudit;
  public boolean updateAdmin;
  // 设置群公告
  public boolean updateAnnouncement;
  public String announcement;
  // 是否群解散
  public boolean isDisbandGroup;
  // 是否删除并退出成功
  public boolean isDeleteLeaveGroupSucess;
  public BCConversation bcConversation;
  // 是否设置自动清理
  public boolean isSetAutomaticClearance;
  // 是否修改图标
  public boolean isEditChannelThumbnailSucess;
  // 是否修改会话名
  public boolean isEditChannelNameSucess;
  // 新的频道名
  public String newChannelName;
  // 新的频道图标
  public String newChannelThumbnail;
  public ParticipantListDto participantListDto;
  // 群成员ID
  public String userId;
  // 删除群成员ID
  public List<String> deleteGroupMemberIds;

  public GroupInfoEditEvent(String channelId) {
    this.channelId = channelId;
  }
}
