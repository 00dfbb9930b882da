package com.belvelor.voip.proto.stomp.packet;

/**
 * Body of a consult packet: media "video"/"audio" and operation "open"/"close".
 */
public class Consult {
    String media;
    String operation;

    public String getMedia() {
        return media;
    }

    public String getOperation() {
        return operation;
    }
}
