/*
 * Carries a date string for a header row among channel file results.
 */
package rendatro.cn.ui.adapter.search.bean;

public class ChannelFileContentHead {
    private String date;

    public ChannelFileContentHead(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
