/*
 * Four independent flags about syncing likes and remarks, all false by default.
 */
package rendatro.cn.event.model;

public class RemarkLikeEvent{
    //已经同步发现圈点赞
    public boolean hasGetNewLikeInfo;
    //已经同步发现圈评论
    public boolean hasGetNewRemarkInfo;
    public boolean getNewRemarkInfo;
    public boolean getNewLikeInfo;
}
