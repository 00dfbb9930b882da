/*
 * Turns stored channel rows into Group cache objects, singly or as a list in the same order.
 * Besides copying fields, it parses the string timestamps into longs, treats status 0 as deleted,
 * works out the current user's role from ownership and the admin flag, and fills the group's
 * setting and notice from the same row.
 */
package rendatro.cn.model.dao.group;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.cache.group.Group;
import rendatro.cn.model.cache.group.GroupVerifyType;
import rendatro.cn.model.cache.member.MemberRoleType;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupMapper {

  public static List<Group> convert(List<ChannelBeanDB> dbList) {
    List<Group> list = new ArrayList<>();
    for (ChannelBeanDB db : dbList) {
      list.add(convert(db));
    }
    return list;
  }

  public static Group convert(ChannelBeanDB db) {
    Group cache = new Group();
    cache.groupId = db.getId();
    cache.ownerId = db.getOwnerId();
    cache.creatorId = db.getCreatedBy();
    cache.groupNum = db.getGroupNum();
    cache.groupName = db.getName();
    cache.sFace = db.getThumbnailId();
    // createdAtLong must hold a decimal number, otherwise parseLong throws NumberFormatException.
    cache.createTime = Long.parseLong(db.getCreatedAtLong());
    cache.updateTime =
        db.getUpdatedAt() != null ? Long.parseLong(db.getUpdatedAt()) : cache.createTime;
    cache.memberTotal = db.getParticipantCount();
    cache.isDelete = (db.getStatus() == 0);
    cache.introduce = db.getDescription();
    boolean admin = db.getAdmin() == 1;
    // 1: owner, 2: admin, 3: member
    cache.roleType =
        MemberRoleType.parse(
            TextUtils.equals(cache.ownerId, WeTalkCacheUtil.readPersonID())
                ? 1
                : (admin ? 2 : 3));
    cache.verifyType = GroupVerifyType.parse(db.getInviteAudit());

    cache.setting.settingId = db.getId();
    cache.setting.groupId = db.getId();
    cache.setting.modifierId = cache.ownerId;
    cache.setting.isMute = db.getDisableSendMsg() == 1;
    cache.setting.updateTime = cache.updateTime;
    cache.notice.publisherId = cache.ownerId;
    cache.notice.createTime = cache.createTime;
    cache.notice.updateTime = cache.updateTime;
    // The row carries no notice text, so content is empty and the notice borrows the owner and
    // group times.
    cache.notice.content = "";
    return cache;
  }
}
