/*
 * Pairs two pages of RemarkAndLikeBean data, one kept as comments and one as thumbs, behind plain
 * getters and setters. Either page is null until set.
 */
package rendatro.cn.model.bean.moment;

/**
 * 评论和点赞分页数据的集合
 */

public class RemarkAndLikeContainer {
    private RemarkAndLikeBean commentSummaryVoPage;
    private RemarkAndLikeBean thumbSummaryVoPage;

    public RemarkAndLikeBean getCommentSummaryVoPage() {
        return commentSummaryVoPage;
    }

    public void setCommentSummaryVoPage(RemarkAndLikeBean commentSummaryVoPage) {
        this.commentSummaryVoPage = commentSummaryVoPage;
    }

    public RemarkAndLikeBean getThumbSummaryVoPage() {
        return thumbSummaryVoPage;
    }

    public void setThumbSummaryVoPage(RemarkAndLikeBean thumbSummaryVoPage) {
        this.thumbSummaryVoPage = thumbSummaryVoPage;
    }
}
