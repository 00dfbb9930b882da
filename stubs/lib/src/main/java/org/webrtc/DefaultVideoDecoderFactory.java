// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory (no codecs run).
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
