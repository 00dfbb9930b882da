/*
 * Measures how long named events take, keyed by the event string in one static map. begin stores a
 * start time from NetTimeUtil. end removes that entry, subtracts start from end and logs the
 * duration through the background handler of ContextUtils. Both calls do nothing when
 * Constant.LOG_ENABLE is false.
 */
package com.belvelor.voip.utils;

import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.Constant;

import java.util.HashMap;

public class Timer {

    public static final String TIMER_EVENT_CONNECT = "Session_connect";

    public static final String TIMER_EVENT_ENGINE_INIT = "RTCEngine_init";
    public static final String TIMER_EVENT_ENGINE_ICE_GATHERING = "RTCEngine_ice_gathering";
    public static final String TIMER_EVENT_ENGINE_PEER_CONNECT = "RTCEngine_peer_connect";
    public static final String TIMER_EVENT_ENGINE_ICE_CONNECT = "RTCEngine_ice_connect";


    private static HashMap<String, Time> timers = new HashMap<>();

    public static void begin(String event) {
        if(!Constant.LOG_ENABLE)
            return;
        // Calling begin twice for one event restarts it, so only the latest start is measured.
        if(timers.containsKey(event)) {
            timers.remove(event);
        }
        Time time = new Time();
        time.event = event;
        time.start = NetTimeUtil.currentTimeMillis();
        timers.put(event, time);
    }

    public static void end(String event) {
        if(!Constant.LOG_ENABLE)
            return;
        // An end with no pending begin is ignored, and a second end for one begin finds no entry
        // and logs nothing.
        if(!timers.containsKey(event)) {
            return;
        }
        Time time = timers.remove(event);
        time.end = NetTimeUtil.currentTimeMillis();
        // For example, start 1000 and end 1250 give result 250, logged as "RTCEngine_init:250ms".
        time.result = time.end - time.start;
        ContextUtils.post(() -> {
            LogUtil.d(event + ":" +time.result + "ms");
        }, true);
    }

    public static class Time {
        public String event;
        public long start;
        public long end;
        public long result;
    }
}
