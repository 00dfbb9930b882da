/*
 * Identifies a moment by its int id; the refresh and delete flags default to false.
 */
package rendatro.cn.event.model;

public class MomentChangeEvent {
    public int momentId;
    public boolean isRefresh;
    public boolean isDelete;

    public MomentChangeEvent(int momentId) {
        this.momentId = momentId;
    }
}
