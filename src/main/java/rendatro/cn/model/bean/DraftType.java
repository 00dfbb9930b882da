/*
 * Draft marker codes chained from NORMAL: REPLY is 2, FORWARD 3 and EDIT 8.
 */
package rendatro.cn.model.bean;

public class DraftType {
    /*正常类型*/
    public static final int NORMAL = 1;
    /*回复标记*/
    public static final int REPLY = NORMAL + 1;
    /*转发标记*/
    public static final int FORWARD = REPLY + 1;
    /*编辑标记*/
    public static final int EDIT = FORWARD + 5;
}
