package com.belvelor.voip.engine.webrtc;

import org.webrtc.SessionDescription;

/**
 * What {@link PeerConnectionClient} reports to its engine.
 */
interface PeerConnectionEvents {
    /** The local offer or answer is set and must be sent to the peer. */
    void onLocalDescription(SessionDescription sdp);

    /** The connection dropped; it is given up after delayMs unless it recovers. */
    void onPostDisconnectSignal(int delayMs);
}
