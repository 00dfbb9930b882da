/*
 * unReadNum stays -1 until a sender assigns the total unread count.
 */
package rendatro.cn.event.model;

public class AllUnReadNumChangedEvent {
    //未读总数
    public int unReadNum = -1;
}
