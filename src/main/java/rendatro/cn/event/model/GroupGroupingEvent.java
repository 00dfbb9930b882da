/*
 * Its one flag, set at construction, says whether a network request is needed.
 */
package rendatro.cn.event.model;

public class GroupGroupingEvent {
    //是否需要请求网络
    public boolean isNeedReqNet;

    public GroupGroupingEvent(boolean isNeedReqNet) {
        this.isNeedReqNet = isNeedReqNet;
    }
}
