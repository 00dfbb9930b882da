/*
 * Claims reinvite-attempt messages by event or receipt id and parses their data as
 * TryReinvitePacket. decode discards every non-ack packet, so only acknowledgements handled in the
 * base class reach the delegate through onAck.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.proto.stomp.packet.TryReinvitePacket;

public class StompProtoTryReinviteDecoder extends StompProtoDecoder<StompProtoTryReinviteDecoder.StompProtoTryReinviteDelegate, Packet> {
    private static final String RECEIPT = "276cff10-2249-4d79-a3f4-bef3f60bbbd0";

    public StompProtoTryReinviteDecoder(StompProtoTryReinviteDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        // Acceptance by event number comes from StompEvent.isTryReinviteEvent.
        return StompEvent.isTryReinviteEvent(event);
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return TryReinvitePacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    @Override
    protected void decode(ChatSocketBean socketBean, Packet data) {
        /* not process */
    }

    /**
     * Declares no callbacks of its own; only the inherited onAck is available.
     */
    public interface StompProtoTryReinviteDelegate extends StompProtoDelegate {

    }
}
