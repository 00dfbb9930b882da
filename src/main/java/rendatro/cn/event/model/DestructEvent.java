/*
 * Wraps the single DestructBean given at construction in a public field.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.im.DestructBean;

public class DestructEvent {
    public DestructBean mDestructBean;

    public DestructEvent(DestructBean destructBean) {
        mDestructBean = destructBean;
    }
}
