/*
 * Base for the STOMP decoders. doFilter matches a message by its receipt-id header, and
 * decode(String) parses the JSON into a ChatSocketBean whose data is typed by the subclass's
 * getParameterizedType. Acknowledgement events are handled here: status 200 calls onAck, and any
 * other status posts an error signal. Every other event is passed with its packet to the
 * subclass's decode.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.proto.stomp.Decoder;
import com.belvelor.voip.proto.stomp.ReceiptHeader;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ua.naiksoftware.stomp.dto.StompMessage;

public abstract class StompProtoDecoder<O extends StompProtoDelegate, P extends Packet> implements Decoder<String> {
    /**
     * Reason codes carried by bye and cancel packets and tested by the subclasses.
     */
    protected static final int REASON_CLIENT = 0;
    protected static final int REASON_SERVICE = 1;
    protected static final int REASON_CALL_TIMEOUT = 2;
    protected static final int REASON_HEARTBEAT_TIMEOUT = 3;
    protected static final int REASON_PHONE_CALL = 4;

    protected O mObserver;
    private ParameterizedType type;

    public StompProtoDecoder(O observer) {
        mObserver = observer;

        /**
         * Get the actual type of this.
         */
        type = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{getParameterizedType()};
            }

            @Override
            public Type getRawType() {
                return ChatSocketBean.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public void decode(String json) {
        /**
         * Get the socket data.
         */
        ChatSocketBean socketBean = (ChatSocketBean) JSONUtil.toBean(json, type);

        if (StompEvent.isAckEvent(socketBean.getType())) {
            /* Receipt */
            if (null != mObserver) {
                // Any status other than 200 is turned into an error code with
                // BlackCubeError.ErrorCode.parse and posted with the server message. When
                // mObserver is null, the ack is dropped entirely.
                if (socketBean.getStatus() == 200) {
                    mObserver.onAck(socketBean);
                } else {
                    BlackCubeError error = BlackCubeError.th(BlackCubeError.ErrorCode.parse(socketBean.getStatus()), socketBean.getMessage());
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION, error);
                }
            }
        } else {
            /**
             * Process the packet.
             */
            P packet = (P) socketBean.getData();
            decode(socketBean, packet);
        }

    }

    @Override
    public boolean doFilter(String topic, StompMessage message) {
        /**
         * Filter receipt id.
         */
        String receiptID = message.findHeader("receipt-id");
        ReceiptHeader receiptHeader = ReceiptHeader.buildReceiptHeader(receiptID);
        // Without a receipt-id header, no decoder claims the message.
        if (null == receiptID) {
            return false;
        }

        return doFilter(receiptHeader);
    }

    protected abstract void decode(ChatSocketBean socketBean, P data);

    protected abstract boolean doFilter(ReceiptHeader receiptHeader);

    protected Class<? extends Packet> getParameterizedType() {
        return Packet.class;
    }
}
