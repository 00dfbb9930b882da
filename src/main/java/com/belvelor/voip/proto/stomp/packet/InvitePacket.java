/*
 * Carries an invite's SDP, ICE string and media kind on top of the shared Packet fields. It does
 * not override toString, so Packet's version prints the destination, channel, sender and type but
 * none of these three fields.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.voip.proto.stomp.ReceiptHeader;

public class InvitePacket extends Packet {
    private static final String MEDIA_VIDE0 = "video";
    private static final String MEDIA_AUDIO = "audio";

    private String sdp;
    private String ices;
    private String media;

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public String getIces() {
        return ices;
    }

    public void setIces(String ices) {
        this.ices = ices;
    }

    @Override
    public String getReceipt() {
        return ReceiptHeader.buildReceiptHeaderString(getDestination(), "198eefa5-6e90-4194-a513-03d5bd058101");
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * Only an exact "video" counts; "audio", any other text or null all make this false.
     */
    public boolean isVideo() {
        return MEDIA_VIDE0.equals(media);
    }

    /**
     * Pairs with isVideo: formatMediaType(true) gives "video", which isVideo accepts, and
     * formatMediaType(false) gives "audio", which it rejects.
     */
    public static String formatMediaType(boolean video) {
        return video ? MEDIA_VIDE0 : MEDIA_AUDIO;
    }

    @Override
    public String getDestination() {
        return "/message/invite";
    }
}
