/*
 * Dispatches hang-up (bye) messages. The base class parses them with ByePacket as the data type,
 * and sync messages go straight to the delegate. Notify messages are split by reason code: client
 * and service hang-ups reach the delegate, while timeout and busy reasons are posted as exceptions
 * through the signal center instead.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.ByePacket;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

public class StompProtoByeDecoder extends StompProtoDecoder<StompProtoByeDecoder.StompProtoByeDelegate, ByePacket> {
    private static final String RECEIPT = "1e33f1d7-9731-497a-be19-eae21d4bb2e9";

    public StompProtoByeDecoder(StompProtoByeDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isByeEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, ByePacket data) {
        // Event types other than BYE_SYNC and BYE_NOTIFY fall through the switch with no effect.
        switch (socketBean.getType()) {
            case StompEvent.BYE_SYNC:
                mObserver.onByeSync(data);
                break;
            case StompEvent.BYE_NOTIFY:
                // Codes 0 and 1 call the delegate, codes 2, 3 and 4 post an error signal without
                // touching the delegate, and any other code is dropped silently. For example, a
                // reason of 3 posts a SESSIONHEARTBEATTIMEOUT error.
                if (data.getReasonCode() == REASON_CLIENT) {
                    //对方客户端主动挂断
                    mObserver.onByeNotify(data);
                } else if (data.getReasonCode() == REASON_SERVICE) {
                    //服务主动挂断
                    mObserver.onByeByService(data);
                } else if (data.getReasonCode() == REASON_CALL_TIMEOUT) {
                    //超时挂断
                    //发出信号提示
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                            BlackCubeError.th(BlackCubeError.ErrorCode.CALLINVITETIMEOUT));
                } else if (data.getReasonCode() == REASON_HEARTBEAT_TIMEOUT) {
                    //心跳超时
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                            BlackCubeError.th(BlackCubeError.ErrorCode.SESSIONHEARTBEATTIMEOUT));
                } else if (data.getReasonCode() == REASON_PHONE_CALL) {
                    // Reason 4 posts CALLEEISCALLING, so the listener learns of it only through
                    // the signal center.
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                            BlackCubeError.th(BlackCubeError.ErrorCode.CALLEEISCALLING));
                }
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return ByePacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoByeDelegate extends StompProtoDelegate {
        /**
         * All three callbacks default to empty bodies.
         */
        default void onByeNotify(ByePacket notifyPacket) {

        }

        default void onByeSync(ByePacket syncPacket) {

        }

        default void onByeByService(ByePacket notifyPacket) {

        }
    }
}
