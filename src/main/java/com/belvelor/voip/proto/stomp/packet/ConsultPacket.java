/*
 * Carries a media consult as a JSON string and offers helpers to read and build it. Outgoing
 * consults are built as Consult objects by the static build methods and serialized by
 * Packet.buildConsultPacket; incoming ones are parsed again on each call to isVideoEnable or
 * isAudioEnable.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class ConsultPacket extends Packet {
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";

    private static final String OPEN = "open";
    private static final String CLOSE = "close";

    private String consult;

    public String getConsult() {
        return consult;
    }

    public void setConsult(String consult) {
        this.consult = consult;
    }

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "418d56a5-23d0-4781-80fc-f942034904f1");
    }

    public boolean isVideoEnable() {
        // The JSON is parsed anew on every call instead of being cached, so a later setConsult is
        // seen at once; the result is true only when media is exactly "video" and operation
        // exactly "open".
        Consult c = JSONUtil.toBean(consult, Consult.class);
        return VIDEO.equals(c.getMedia()) && OPEN.equals(c.getOperation());
    }

    public boolean isAudioEnable() {
        Consult c = JSONUtil.toBean(consult, Consult.class);
        // Same as isVideoEnable but checking for "audio"; a consult with operation "close" makes
        // both methods return false.
        return AUDIO.equals(c.getMedia()) && OPEN.equals(c.getOperation());
    }

    public static Consult buildDisableMedia(final RTCConfig.MediaType mediaType) {
        return build(mediaType, CLOSE);
    }

    public static Consult buildEnableMedia(final RTCConfig.MediaType mediaType) {
        return build(mediaType, OPEN);
    }

    /**
     * The consult argument becomes the operation string as given; for example
     * build(MediaType.VIDEO, OPEN) yields media "audio" and operation "open", and any type other
     * than VIDEO yields media "video".
     */
    public static Consult build(final RTCConfig.MediaType mediaType, final String consult) {
        Consult ack = new Consult();
        // The media written is the opposite of the requested type
        ack.media = mediaType == RTCConfig.MediaType.VIDEO ? AUDIO : VIDEO;
        ack.operation = consult;
        return ack;
    }

    @Override
    public String toString() {
        return "ConsultPacket{" +
                "consult=" + consult +
                ", channelId='" + channelId + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public String getDestination() {
        return "/message/consult";
    }
}
