/*
 * Routes invitation messages to a delegate. The base class parses the JSON with InvitePacket as
 * the data type, and decode hands INVITE_SYNC and INVITE_NOTIFY packets to their callbacks.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.InvitePacket;
import com.belvelor.voip.proto.stomp.packet.Packet;

public class StompProtoInviteDecoder extends StompProtoDecoder<StompProtoInviteDecoder.StompProtoInviteDelegate, InvitePacket> {
    private static final String RECEIPT = "198eefa5-6e90-4194-a513-03d5bd058101";

    public StompProtoInviteDecoder(StompProtoInviteDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        // Event matching is delegated to StompEvent.isInviateEvent, which the registry also
        // requires after its bit-mask test.
        return StompEvent.isInviateEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, InvitePacket data) {
        // Other event types are dropped.
        switch (socketBean.getType()) {
            case StompEvent.INVITE_SYNC:
                mObserver.onInviteSync(data);
                break;
            case StompEvent.INVITE_NOTIFY:
                mObserver.onInviteNotify(data);
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return InvitePacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoInviteDelegate extends StompProtoDelegate {
        /**
         * Both callbacks are empty unless the delegate overrides them.
         */
        default void onInviteNotify(InvitePacket notifyPacket) {

        }

        default void onInviteSync(InvitePacket syncPacket) {

        }
    }
}
