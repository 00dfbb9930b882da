/*
 * Sends each signalling operation as one message over the socket given at construction. Every
 * method builds a packet with a Packet factory and passes it straight to VoIPSocket.sendMessage,
 * and the class keeps no state beyond the socket.
 */
package com.belvelor.voip.proto.stomp;

import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.proto.stomp.packet.Consult;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.socket.VoIPSocket;

public final class StompProtoImpl implements StompProto {

    /**
     * Set once by the constructor; the methods use it without a null check, so it must be
     * non-null.
     */
    private VoIPSocket socket;

    public StompProtoImpl(VoIPSocket socket) {
        this.socket = socket;
    }

    @Override
    public void invite(String destination, String offer, String iceServer, String userId, String mediaType) {
        socket.sendMessage(Packet.buildInvitePacket(destination, userId, offer, iceServer, mediaType));
    }

    @Override
    public void answer(String destination, String anwser, String userId) {
        socket.sendMessage(Packet.buildAnswerPacket(destination, userId, anwser));
    }

    @Override
    public void cancel(String destination, String userId, int direction, Terminate manner) {
        socket.sendMessage(Packet.buildCancelPacket(destination, userId, direction, manner));
    }

    @Override
    public void bye(String destination, String userId, int direction, Terminate manner) {
        socket.sendMessage(Packet.buildByePacket(destination, userId, direction, manner));
    }

    @Override
    public void candidate(String userId, String destination, String ctStr) {
        // Reorders the arguments: this method takes userId first, while the builder takes
        // destination first.
        socket.sendMessage(Packet.buildCandidatePacket(destination, userId, ctStr));
    }

    @Override
    public void consult(String userId, String destination, Consult consult) {
        socket.sendMessage(Packet.buildConsultPacket(destination, userId, consult));
    }

    @Override
    public void tryReinvite(String userId, String token) {
        // No destination is passed; the packet is built from only the user id and the token.
        socket.sendMessage(Packet.buildTryReinvitePacket(userId, token));
    }

    @Override
    public void callheartbeat(String userId, String channelId) {
        // channelId goes to the builder ahead of userId, the reverse of this method's parameter
        // order; connected below does the same.
        socket.sendMessage(Packet.buildHeartbeatPacket(channelId, userId));
    }

    @Override
    public void connected(String userId, String channelId) {
        socket.sendMessage(Packet.buildConnectedPacket(channelId, userId));
    }
}
