/*
 * Mutable holder of a selection's start and end indices and its text.
 */
package rendatro.cn.widget.selectabletext;

public class SelectionInfo {
    public int mStart;
    public int mEnd;
    public String mSelectionContent;  //选中的内容
}
