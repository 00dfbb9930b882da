/*
 * The list starts empty rather than null, so receivers can iterate it without a null check.
 */
package rendatro.cn.event.model;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.im.BCConversation;

public class DeleteTempListEvent {
  //需要删除的对话列表
  public List<BCConversation> mDeleteTempList = new ArrayList<>();
}
