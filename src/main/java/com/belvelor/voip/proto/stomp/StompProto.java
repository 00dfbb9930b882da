/*
 * Outgoing signalling operations of a call; each takes the sender's user id and a channel or
 * destination and sends one message.
 */
package com.belvelor.voip.proto.stomp;

import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.proto.stomp.packet.Consult;

public interface StompProto {

    void invite(String destination, String offer, String iceServer, String userId, String mediaType);

    void answer(String destination, String anwser, String userId);

    /**
     * direction is an int code; VoIPProtoClient passes 0 for an outgoing call and 1 otherwise, for
     * both cancel and bye.
     */
    void cancel(String destination, String userId, int direction, Terminate manner);

    void bye(String destination, String userId, int direction, Terminate manner);

    void candidate(String userId, String destination, String ctStr);

    void consult(String userId, String destination, Consult consult);

    void tryReinvite(String userId, String token);

    void callheartbeat(String userId, String channelId);
    void connected(String userId,String channelId);
}
