/*
 * Holds the channel id, sender and numeric type common to every signaling packet, and acts as the
 * factory for all of them. Each build method creates the matching subclass, fills the three shared
 * fields through loadPacketAttr with the matching StompEvent code, then sets the subclass fields.
 * Destination and receipt are null here; subclasses override them to give their fixed destination
 * and receipt header.
 */
package com.belvelor.voip.proto.stomp.packet;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.proto.stomp.StompEvent;

public class Packet {
    protected String channelId;
    protected String from;
    protected int type;

    public static Packet buildInvitePacket(String channelId,
                                           String from,
                                           String sdp,
                                           String ice,
                                           String media) {
        // The cast cannot fail because loadPacketAttr hands back the same InvitePacket instance it
        // was given.
        Packet packet = loadPacketAttr(new InvitePacket(), channelId, from, StompEvent.INVITE);
        ((InvitePacket) packet).setSdp(sdp);
        ((InvitePacket) packet).setIces(ice);
        ((InvitePacket) packet).setMedia(media);
        return packet;
    }

    public static Packet buildAnswerPacket(String channelId,
                                           String from,
                                           String sdp) {
        Packet packet = loadPacketAttr(new AnswerPacket(), channelId, from, StompEvent.ANSWER);
        ((AnswerPacket) packet).setSdp(sdp);
        return packet;
    }

    public static Packet buildCancelPacket(String channelId,
                                           String from,
                                           int direction,
                                           Terminate terminate) {
        // terminate is dereferenced for its val, so a null terminate throws NullPointerException
        // before the packet is returned.
        Packet packet = loadPacketAttr(new CancelPacket(), channelId, from, StompEvent.CANCEL);
        ((CancelPacket) packet).setDirection(direction);
        ((CancelPacket) packet).setReasonCode(terminate.val);
        return packet;
    }

    public static Packet buildByePacket(String channelId,
                                        String from,
                                        int direction,
                                        Terminate terminate) {
        Packet packet = loadPacketAttr(new ByePacket(), channelId, from, StompEvent.BYE);
        ((ByePacket) packet).setReasonCode(terminate.val);
        ((ByePacket) packet).setDirection(direction);
        return packet;
    }

    public static Packet buildCandidatePacket(String channelId,
                                              String from,
                                              String candidate) {
        Packet packet = loadPacketAttr(new CandidatePacket(), channelId, from, StompEvent.CANDIDATE);
        ((CandidatePacket) packet).setCandidate(candidate);
        return packet;
    }

    public static Packet buildConsultPacket(String channelId,
                                            String from,
                                            Consult consult) {
        Packet packet = loadPacketAttr(new ConsultPacket(), channelId, from, StompEvent.CONSULT);
        ((ConsultPacket) packet).setConsult(JSONUtil.toJson(consult));
        return packet;
    }

    public static Packet buildTryReinvitePacket(String channelId, String from) {
        return loadPacketAttr(new TryReinvitePacket(), "", from, StompEvent.TRY_REINVITE);
    }

    public static Packet buildHeartbeatPacket(String channelId,
                                              String from) {
        return loadPacketAttr(new HeartbeatPacket(), channelId, from, StompEvent.CALLHEARTBEAT);
    }

    public static Packet buildConnectedPacket(String channelId,
                                              String from) {
        return loadPacketAttr(new ConnectedPacket(), channelId, from, StompEvent.CONNECTED);
    }

    /**
     * Yields a plain Packet whose type is whatever the caller passes, so its destination and
     * receipt stay null.
     */
    public static Packet buildSimplePacket(String channelId,
                                 String from,
                                 int type) {
        return loadPacketAttr(new Packet(), channelId, from, type);
    }

    /**
     * Being generic, it returns the same object typed as the subclass passed in, letting callers
     * keep the concrete type without a new instance.
     */
    private static <T extends Packet> T loadPacketAttr(T packet, String channelId, String from, int type) {
        packet.setType(type);
        packet.setChannelId(channelId);
        packet.setFrom(from);
        return packet;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Calling getDestination makes this print the subclass destination for any subclass that
        // does not override toString, and null for a plain Packet.
        return "Packet{" +
                "destination='" + getDestination() + '\'' +
                ", channelId='" + channelId + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                '}';
    }

    public String getDestination() {
        return null;
    }

    public String getReceipt() {
        return null;
    }
}
