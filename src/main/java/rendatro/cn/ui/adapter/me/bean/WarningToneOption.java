/*
 * One tone choice: display name, key, sound file fields and selected flag.
 */
package rendatro.cn.ui.adapter.me.bean;

public class WarningToneOption {
    public  String soundName;
    public  String soundKey;
    public  boolean isSelected;
    public  String soundFileName;
    public  int soundFileRaw;
}
