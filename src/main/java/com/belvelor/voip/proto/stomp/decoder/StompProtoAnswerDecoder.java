/*
 * Routes answer-type STOMP messages to a delegate. The registry picks this decoder either by event
 * bits checked in handle or by the receipt id checked in doFilter. The base class parses the JSON
 * with AnswerPacket as the data type, and decode forwards sync and notify packets to the matching
 * callback.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.AnswerPacket;
import com.belvelor.voip.proto.stomp.packet.Packet;

public class StompProtoAnswerDecoder extends StompProtoDecoder<StompProtoAnswerDecoder.StompProtoAnswerDelegate, AnswerPacket> {
    private static final String RECEIPT = "e881a3e0-7706-4cd8-9986-246962ec8b4b";

    public StompProtoAnswerDecoder(StompProtoAnswerDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isAnswerEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, AnswerPacket data) {
        // Any other event type is ignored without a callback.
        switch (socketBean.getType()) {
            case StompEvent.ANSWER_SYNC:
                mObserver.onAnswerSync(data);
                break;
            case StompEvent.ANSWER_NOTIFY:
                mObserver.onAnswerNotify(data);
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return AnswerPacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoAnswerDelegate extends StompProtoDelegate {

        /**
         * Both callbacks are empty by default, so a delegate overrides only the ones it needs.
         */
        default void onAnswerSync(AnswerPacket data) {

        }

        default void onAnswerNotify(AnswerPacket data) {

        }
    }
}
