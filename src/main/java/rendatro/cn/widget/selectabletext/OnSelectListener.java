/*
 * Callback that receives the selected text through onTextSelected.
 */
package rendatro.cn.widget.selectabletext;

public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
