/*
 * Plain holder for one feedback item: a String id, the feedback content, three more string fields
 * and an int status. Each has a getter and setter that store or return the value as given.
 */
package rendatro.cn.model.bean;

public class FeedbackBean {
    private String feedbackContent;
    /**
     * Nothing here links feedbackFirst, feedbackParentLevel and feedbackPrefix to one another or
     * checks their contents. Strings start as null and status starts as 0.
     */
    private String feedbackFirst;
    private String feedbackParentLevel;
    private String feedbackPrefix;
    private String id;
    private int status;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackFirst() {
        return feedbackFirst;
    }

    public void setFeedbackFirst(String feedbackFirst) {
        this.feedbackFirst = feedbackFirst;
    }

    public String getFeedbackParentLevel() {
        return feedbackParentLevel;
    }

    public void setFeedbackParentLevel(String feedbackParentLevel) {
        this.feedbackParentLevel = feedbackParentLevel;
    }

    public String getFeedbackPrefix() {
        return feedbackPrefix;
    }

    public void setFeedbackPrefix(String feedbackPrefix) {
        this.feedbackPrefix = feedbackPrefix;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
