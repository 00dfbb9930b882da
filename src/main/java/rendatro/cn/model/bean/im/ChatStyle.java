/*
 * Three local message styles with private int codes 1 to 3 and descriptions; no accessor exposes
 * either field.
 */
package rendatro.cn.model.bean.im;

//本地消息使用的枚举消息的类型
public enum ChatStyle {
    NORMAL(1, "普通消息"),//普通消息
    REPLY(2, "回复消息"),//回复消息
    FORWARD(3, "转发消息");
    private final int value;
    private final String desc;

    ChatStyle(final int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
