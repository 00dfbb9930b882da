/*
 * Two flags telling receivers whether to refresh the collection list and whether to clear the top
 * selection.
 */
package rendatro.cn.event.model;

public class CollectionEvent {
    //是否需要更新收藏列表
    public boolean needUpdateCollectionList;
    //是否需要关闭顶部选中状态
    public boolean needCloseSelect;
}
