/*
 * Role codes chained by +1: OWNER is 0, ADMINISTRATOR 1 and PARTICIPANT 2.
 */
package rendatro.cn.model.bean;

public class GroupMemberRoles {
    //群主
    public static final int OWNER = 0;
    //管理员
    public static final int ADMINISTRATOR = OWNER + 1;
    //成员
    public static final int PARTICIPANT = ADMINISTRATOR + 1;
}
