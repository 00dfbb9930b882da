/*
 * Mutable payload about one conversation. The constructors set the conversation and optionally the
 * draft flag. Every other field starts false or null until the sender fills it in.
 * refreshOneByChannelId, deletedChannelIds and channelId identify the affected conversations by
 * channel id.
 */
package rendatro.cn.event.model;

import java.util.List;

import rendatro.cn.model.bean.im.BCConversation;

public class ConversationEvent {
  public BCConversation conversation;
  public boolean isDraftMessage = false;
  // 清空聊天记录
  public boolean isClear = false;
  // 是否有未读的@消息
  public boolean isHasAitUnRead = false;
  //是否刷新所有
  public boolean refreshAll = false;
  // 刷新单个会话
  public String refreshOneByChannelId;
  // 是否删除
  public boolean isDelete = false;
  // 已删除的会话id
  public List<String> deletedChannelIds;
  // 频道id
  public String channelId;

  public ConversationEvent(BCConversation conversation) {
    this.conversation = conversation;
  }

  public ConversationEvent(BCConversation conversation, boolean isDraftMessage) {
    this.conversation = conversation;
    this.isDraftMessage = isDraftMessage;
  }
}
