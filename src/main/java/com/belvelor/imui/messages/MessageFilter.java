package com.belvelor.imui.messages;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the latest receipt state per server message id (sent, received, read), so a receipt
 * that arrives before its message is drawn or stored is not lost. States only move forward; the
 * oldest of more than 1000 ids are forgotten.
 */
public class MessageFilter {

    public static final int STATE_NONE = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_RECEIVED = 2;
    public static final int STATE_READ = 3;

    private static final Map<String, Integer> STATES = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > 1000;
        }
    };

    public static void sent(String msgId) {
        update(msgId, STATE_SENT);
    }

    public static void received(String msgId) {
        update(msgId, STATE_RECEIVED);
    }

    public static void read(String msgId) {
        update(msgId, STATE_READ);
    }

    public static synchronized int getState(String msgId) {
        Integer state = msgId == null ? null : STATES.get(msgId);
        return state == null ? STATE_NONE : state;
    }

    public static boolean isFilterReceived(String msgId) {
        return getState(msgId) >= STATE_RECEIVED;
    }

    public static boolean isFilterRead(String msgId) {
        return getState(msgId) >= STATE_READ;
    }

    private static synchronized void update(String msgId, int state) {
        if (msgId == null || getState(msgId) >= state) return;
        STATES.put(msgId, state);
    }
}
