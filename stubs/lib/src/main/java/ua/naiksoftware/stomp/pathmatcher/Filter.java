// Stand-in for the customised StompProtocolAndroid's message filter (ua.naiksoftware.stomp.pathmatcher.Filter).
package ua.naiksoftware.stomp.pathmatcher;

import ua.naiksoftware.stomp.dto.StompMessage;

public interface Filter {
    /** True when the message should also reach the subscription of the given topic. */
    boolean doFilter(String topic, StompMessage message);
}
