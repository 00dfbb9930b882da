/*
 * Dispatches call-cancel messages the same way the bye decoder handles hang-ups. The base class
 * parses them with CancelPacket as the data type, and CANCEL_SYNC goes straight to onCancelSync.
 * CANCEL_NOTIFY is split by reason code, so client and service cancellations reach the delegate
 * while timeout and busy reasons become exceptions posted on the signal center.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.CancelPacket;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

public class StompProtoCancelDecoder extends StompProtoDecoder<StompProtoCancelDecoder.StompProtoCancelDelegate, CancelPacket> {
    private static final String RECEIPT = "0af48c9e-2b27-482e-a2ae-e1569ef3e413";

    public StompProtoCancelDecoder(StompProtoCancelDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handle(int event) {
        return StompEvent.isCancelEvent(event);
    }

    @Override
    protected void decode(ChatSocketBean socketBean, CancelPacket data) {
        // Other event types are ignored.
        switch (socketBean.getType()) {
            case StompEvent.CANCEL_SYNC:
                mObserver.onCancelSync(data);
                break;
            case StompEvent.CANCEL_NOTIFY:
                // The chain compares against the REASON_ constants from the base class, values 0
                // to 4. A code outside that range matches no branch, and the notify is dropped
                // with no callback and no signal.
                if (data.getReasonCode() == REASON_CLIENT) {
                    //对方客户端主动挂断
                    mObserver.onCancelNotify(data);
                } else if (data.getReasonCode() == REASON_SERVICE) {
                    //服务主动挂断
                    mObserver.onCancelByService(data);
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
                    // For reason 4 the delegate is not called; only a CALLEEISCALLING error is
                    // posted.
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                            BlackCubeError.th(BlackCubeError.ErrorCode.CALLEEISCALLING));
                }
                break;
        }
    }

    @Override
    protected Class<? extends Packet> getParameterizedType() {
        return CancelPacket.class;
    }

    @Override
    protected boolean doFilter(ReceiptHeader receiptHeader) {
        return RECEIPT.equals(receiptHeader.getReceiptId());
    }

    public interface StompProtoCancelDelegate extends StompProtoDelegate {
        /**
         * Empty defaults let a delegate override only the callbacks it uses.
         */
        default void onCancelNotify(CancelPacket notifyPacket) {

        }

        default void onCancelSync(CancelPacket syncPacket) {

        }

        default void onCancelByService(CancelPacket notifyPacket) {

        }
    }
}
