/*
 * Holds decoders keyed by an integer type and looks one up either by event bits or by a STOMP
 * message's headers. register replaces any decoder already stored under the same key.
 */
package com.belvelor.voip.proto.stomp.decoder;

import com.belvelor.voip.proto.stomp.Decoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.naiksoftware.stomp.dto.StompMessage;

public final class StompProtoDecoderRegistery {

    private Map<Integer, Decoder> mRegisteryDecoders;

    public StompProtoDecoderRegistery() {
        mRegisteryDecoders = new HashMap<>();
    }

    public void register(int type, Decoder decoder) {
        mRegisteryDecoders.put(type, decoder);
    }

    public Decoder unregister(int type) {
        return mRegisteryDecoders.remove(type);
    }

    public List<Decoder> getAllDecoder() {

        if (null == mRegisteryDecoders) {
            return null;
        }

        return new ArrayList<>(mRegisteryDecoders.values());
    }

    public Decoder getDecoder(int event) {
        /**
         * See if registey the event.
         */
        Decoder decoder = null;

        for (Integer key : mRegisteryDecoders.keySet()) {

            // The key must contain every bit of the event, and the decoder must also accept the
            // event through handle. For example, key 6 and event 2 give 6 & 2 = 2, a match.
            if ((key & event) == event) {
                if (mRegisteryDecoders.get(key).handle(event)) {
                    decoder = mRegisteryDecoders.get(key);
                    break;
                }
            }

        }

        return decoder;
    }

    public Decoder getDecoder(StompMessage message) {
        /**
         * See if registey the event.
         */
        Decoder decoder = null;

        // HashMap order is unspecified, so if several decoders accept a message, which one is
        // returned is not fixed. The topic passed is null.
        for (Integer key : mRegisteryDecoders.keySet()) {

            if (mRegisteryDecoders.get(key).doFilter(null, message)) {
                decoder = mRegisteryDecoders.get(key);
                break;
            }

        }

        return decoder;
    }


}
