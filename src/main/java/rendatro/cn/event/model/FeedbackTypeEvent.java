/*
 * Holds one FeedbackBean, which stays null until the sender assigns it.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.FeedbackBean;

public class FeedbackTypeEvent {
    public FeedbackBean feedbackBean;
}
