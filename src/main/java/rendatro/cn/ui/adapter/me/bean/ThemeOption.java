/*
 * One theme choice: the text shown and whether it is selected.
 */
package rendatro.cn.ui.adapter.me.bean;

public class ThemeOption {
    public String optionText;
    public boolean isSelected;
}
