/*
 * Carries the show type string given at construction.
 */
package rendatro.cn.event.model;

public class NearbyTypeEvent {
    public String showType;

    public NearbyTypeEvent(String showType) {
        this.showType = showType;
    }
}
