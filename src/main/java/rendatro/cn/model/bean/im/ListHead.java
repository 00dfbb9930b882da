/*
 * Holds one ListStickyHead in its heads field, with a plain getter and setter.
 */
package rendatro.cn.model.bean.im;

public class ListHead {
    private ListStickyHead heads;

    public ListStickyHead getHeads() {
        return heads;
    }

    public void setHeads(ListStickyHead heads) {
        this.heads = heads;
    }
}
