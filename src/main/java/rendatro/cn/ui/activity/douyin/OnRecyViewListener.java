package rendatro.cn.ui.activity.douyin;

/**
 * Page events of RecyViewLayoutManager.
 */
public interface OnRecyViewListener {
    /** The first page is laid out. */
    void onInitComplete();

    /** The page at position left the screen; isNext tells whether the user moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** A page snapped into place; isBottom is true for the last item. */
    void onPageSelected(int position, boolean isBottom);
}
