/*
 * Carries two public unread counters, for comments and likes, without accessors.
 */
package rendatro.cn.model.bean.moment;

/**
 * 朋友圈获取消息列表的返回值
 */

public class MomentUnreadBean {

    public int commentUnreadCount; //未读评论数量
    public int thumbUnreadCount; // 未读点赞数量

}
