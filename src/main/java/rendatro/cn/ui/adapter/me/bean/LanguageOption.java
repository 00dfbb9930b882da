package rendatro.cn.ui.adapter.me.bean;

/**
 * One language in the language list: stored key (e.g. "zh_CN"), shown name, and whether it is
 * the current choice.
 */
public class LanguageOption {
    private String key;
    private String name;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CharSequence getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
