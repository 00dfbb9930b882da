/*
 * Routes consult messages to a delegate. The base class parses the JSON with ConsultPacket as the
 * data type, and decode sends CONSULT_SYNC and CONSULT_NOTIFY packets to their own callbacks.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.ConsultPacket;
import com.belvelor.voip.proto.stomp.packet.Packet;

public class StompProtoConsultDecoder extends StompProtoDecoder<StompProtoConsultDecoder.StompProtoConsultDelegate, ConsultPacket> {
    private static final String RECEIPT = "418d56a5-23d0-4781-80fc-f942034904f1";

    public StompProtoConsultDecoder(StompProtoConsultDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isConsultEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, ConsultPacket data) {
        // Types other than the two consult events are ignored.
        switch (socketBean.getType()) {
            case StompEvent.CONSULT_SYNC:
                mObserver.onConsultSync(data);
                break;
            case StompEvent.CONSULT_NOTIFY:
                mObserver.onConsultNotify(data);
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return ConsultPacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        // The receipt id must equal RECEIPT exactly; a different id leaves the message for another
        // decoder in the registry.
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoConsultDelegate extends StompProtoDelegate {

        /**
         * Both callbacks default to doing nothing.
         */
        default void onConsultNotify(ConsultPacket data) {

        }

        default void onConsultSync(ConsultPacket data) {

        }
    }

}
