package com.belvelor.voip.api;

import com.belvelor.voip.engine.IceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Media settings of a call. Bitrates are in kbps; null leaves the encoder's own limit.
 */
public class RTCConfig {

    public enum MediaType {
        AUDIO, VIDEO
    }

    private MediaType mediaType = MediaType.AUDIO;
    private List<IceServer> iceServerList = new ArrayList<>();
    private int videoWidth = 640;
    private int videoHeight = 480;
    private int fps = 30;
    private Integer minVideoBitrate;
    private Integer maxVideoBitrate = 1000;

    public static RTCConfig getDefaultConfig() {
        return new RTCConfig();
    }

    public static Builder builder() {
        return new Builder();
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public List<IceServer> getIceServerList() {
        return iceServerList;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getFps() {
        return fps;
    }

    public Integer getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public Integer getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public static class Builder {
        private final RTCConfig config = new RTCConfig();

        public Builder mediaType(MediaType mediaType) {
            config.mediaType = mediaType;
            return this;
        }

        public Builder ice(List<IceServer> ices) {
            if (ices != null) config.iceServerList = new ArrayList<>(ices);
            return this;
        }

        public RTCConfig build() {
            return config;
        }
    }
}
