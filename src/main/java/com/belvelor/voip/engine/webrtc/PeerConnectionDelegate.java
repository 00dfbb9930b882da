package com.belvelor.voip.engine.webrtc;

import org.webrtc.PeerConnection;

interface PeerConnectionDelegate {
    void onPeerConnectCreated(PeerConnection peerConnection);
}
