/*
 * Holds a date string, fixed at construction since there is no setter.
 */
package rendatro.cn.ui.adapter.search.bean;

public class ParticipantChatHead {
    private String date;

    public ParticipantChatHead(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

}
