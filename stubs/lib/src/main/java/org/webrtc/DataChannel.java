// Stand-in for WebRTC's org.webrtc.DataChannel (never opened by this app).
package org.webrtc;

public class DataChannel {
    public String label() {
        return "";
    }

    public void close() {
    }

    public void dispose() {
    }
}
