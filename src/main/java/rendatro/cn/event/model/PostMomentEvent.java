/*
 * Wraps a NewMoment given at construction. Because the field is private, getNewMoment is the only
 * way to read it.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.moment.NewMoment;

public class PostMomentEvent {
    private NewMoment newMoment;

    public PostMomentEvent(NewMoment newMoment) {
        this.newMoment = newMoment;
    }

    public NewMoment getNewMoment() {
        return newMoment;
    }
}
