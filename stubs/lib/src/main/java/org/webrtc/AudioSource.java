// Stand-in for WebRTC's org.webrtc.AudioSource (no media).
package org.webrtc;

public class AudioSource extends MediaSource {
}
