package rendatro.cn.model.repository;

import java.util.List;

import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;

/** The local-database reads the repositories share; LocalRepository implements it. */
public interface DBRepository {
    List<ParticipantChannelDB> getDisableSendMsgList(String channelId);

    List<ParticipantChannelDB> getGroupUserList(String channelId);

    List<RobotBeanDB> getGroupRobotList(String channelId);

    void saveAllGroupUser(List<ParticipantChannel> participantChannelList);

    List<MyMessageDB> searchLocationMessages(String key);
}
