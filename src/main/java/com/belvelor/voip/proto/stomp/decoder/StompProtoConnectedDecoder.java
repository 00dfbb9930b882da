/*
 * Delivers the connected event to its delegate. It keeps the base getParameterizedType, so the
 * data field is parsed with the generic Packet type rather than a specific subclass.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.Packet;

public class StompProtoConnectedDecoder extends StompProtoDecoder<StompProtoConnectedDecoder.StompProtoConnectedDelegate, Packet> {
    private static final String RECEIPT = "276cff10-2249-4d79-a3f4-bef3f60ddddb0";

    public StompProtoConnectedDecoder(StompProtoConnectedDelegate delegate) {
        super(delegate);
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    @Override
    protected void decode(ChatSocketBean socketBean, Packet data) {
        // Only the CONNECTED type triggers onConnectedSync; anything else is ignored.
        switch (socketBean.getType()) {
            case StompEvent.CONNECTED:
                mObserver.onConnectedSync(data);
                break;
        }
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isConnectedEvent(event);
    }

    public interface StompProtoConnectedDelegate extends StompProtoDelegate {
        /**
         * Empty by default, so a delegate with no interest in the connection need not override it.
         */
        default void onConnectedSync(Packet data) {

        }
    }
}
