/*
 * Holds a PCOnlineStatusResponse set at construction. Because the field is private, getResponse is
 * the only way to read it.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.PCOnlineStatusResponse;

public class PcOnlineEvent {
    private PCOnlineStatusResponse response;

    public PcOnlineEvent(PCOnlineStatusResponse response) {
        this.response = response;
    }

    public PCOnlineStatusResponse getResponse() {
        return response;
    }
}
