/*
 * Forwards candidate notifications to its delegate. The base class parses the JSON with
 * CandidatePacket as the data type, and decode passes CANDIDATE_NOTIFY packets to
 * onCandidateNotify.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.CandidatePacket;
import com.belvelor.voip.proto.stomp.packet.Packet;

public class StompProtoCandidateDecoder extends StompProtoDecoder<StompProtoCandidateDecoder.StompProtoCandidateDelegate, CandidatePacket> {
    private static final String RECEIPT = "53ef68f3-d512-4d84-8fba-c966c91bc17b";

    public StompProtoCandidateDecoder(StompProtoCandidateDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isCandidateEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, CandidatePacket data) {
        // Only CANDIDATE_NOTIFY is handled and there is no sync callback, so any other type
        // reaching decode produces nothing.
        switch (socketBean.getType()) {
            case StompEvent.CANDIDATE_NOTIFY:
                mObserver.onCandidateNotify(data);
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return CandidatePacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        // Returns true only when the message's receipt id equals this decoder's RECEIPT constant,
        // which is how the registry matches a message to this decoder.
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoCandidateDelegate extends StompProtoDelegate {
        default void onCandidateNotify(CandidatePacket notifyPacket) {
            /* nothing to do. */
        }
    }
}
