package com.belvelor.voip.engine.webrtc;

import com.belvelor.voip.api.Quality;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

import org.webrtc.StatsReport;

/**
 * Judges the connection from periodic stats: a round trip above 500 ms or more than 10% of
 * packets lost since the last report is LOW. Only changes are posted.
 */
final class PeerConnectionQualityStatistics {

    private static Quality sLast = Quality.NORMAL;
    private static long sLastSent;
    private static long sLastLost;

    static synchronized void updateEncoderStatistics(StatsReport[] reports) {
        long rtt = 0, sent = 0, lost = 0;
        for (StatsReport report : reports) {
            for (StatsReport.Value value : report.values) {
                if ("googRtt".equals(value.name)) rtt = Math.max(rtt, parse(value.value));
                else if ("packetsSent".equals(value.name)) sent += parse(value.value);
                else if ("packetsLost".equals(value.name)) lost += parse(value.value);
            }
        }
        long sentDelta = sent - sLastSent;
        long lostDelta = lost - sLastLost;
        sLastSent = sent;
        sLastLost = lost;
        boolean lossy = sentDelta > 0 && lostDelta * 10 > sentDelta;
        Quality quality = rtt > 500 || lossy ? Quality.LOW : Quality.NORMAL;
        if (quality != sLast) {
            sLast = quality;
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_QUALITY_STATES, quality);
        }
    }

    static synchronized void release() {
        sLast = Quality.NORMAL;
        sLastSent = 0;
        sLastLost = 0;
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
