/*
 * Base callback set; onAck receives status-200 acknowledgements and is empty by default.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;

public interface StompProtoDelegate {
    default void onAck(ChatSocketBean socketBean) {

    }
}
