/*
 * One auto-download choice for a selection list, plus its selected flag.
 */
package rendatro.cn.ui.adapter.me.bean;

public class MediaDownloadOption {
    public AutoDownloadConfig autoDownloadConfig;
    public boolean isSelected;
}
