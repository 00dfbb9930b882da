/*
 * Carries the MyMessage given at construction in a public field.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.im.MyMessage;

public class ExitPrivateChatEvent {
    public MyMessage mMessage;

    public ExitPrivateChatEvent(MyMessage message) {
        mMessage = message;
    }
}
