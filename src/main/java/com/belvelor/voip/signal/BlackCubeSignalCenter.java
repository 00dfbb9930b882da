/*
 * Defines the integer signal ids used across the calling code and dispatches signals to registered
 * observers. Observers register per signal id, and postSignal copies that id's list under a lock,
 * then delivers the signal to each Signal in it. Delivery is a direct call when postSignal runs on
 * the main thread; otherwise each call is handed to ContextUtils.post.
 */
package com.belvelor.voip.signal;

import android.util.SparseArray;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.utils.ContextUtils;
import com.belvelor.voip.utils.VoIPUtils;

import java.util.ArrayList;

public final class BlackCubeSignalCenter {
    /**
     * Static fields initialize in textual order, so the ids count up from zero:
     * SIGNAL_ENGINE_SEND_OFFER is 0, SIGNAL_SOCKET_CREATED is 16, SIGNAL_UPDATE_SESSION is 22 and
     * SIGNAL_ENGINE_QUALITY_STATES is 35, leaving this counter at 36; inserting or reordering a
     * line renumbers every id after it.
     */
    private static int SIGNAL_TOTAL = 0;
    /* RTC relative signals */
    public final static int SIGNAL_ENGINE_SEND_OFFER = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_ANSWER = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_CANDIDATE = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_CANCEL = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_BYE = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_CALLHEARTBEAT = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_CONNECTED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_SEND_REINVITE = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_CONNECTING = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_CONNECTED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_DISCONNECTED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_FAILED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_CLOSED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_JOINED = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_CHANGE_MEDIA = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_FIRST_PACKET_RECEIVED = SIGNAL_TOTAL++;

    /* Socket relative signals */
    public final static int SIGNAL_SOCKET_CREATED = SIGNAL_TOTAL++;
    public final static int SIGNAL_SOCKET_RECREATED = SIGNAL_TOTAL++;
    public final static int SIGNAL_SOCKET_CONNECTED = SIGNAL_TOTAL++;
    public final static int SIGNAL_SOCKET_CONNECTING = SIGNAL_TOTAL++;
    public final static int SIGNAL_SOCKET_HANDLE_MESSAGE = SIGNAL_TOTAL++;
    public final static int SIGNAL_TOKEN_LOGOUT = SIGNAL_TOTAL++;

    /* Common and Call relative signals */
    public final static int SIGNAL_UPDATE_SESSION = SIGNAL_TOTAL++;
    public final static int SIGNAL_UPDATE_SDK_CONFIGURE = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_CALLING = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_INVITED = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_INCALL = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_CONNECTING = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_CONNECTED = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_HANGUP = SIGNAL_TOTAL++;
    public final static int SIGNAL_SESSION_UPDATE_HANGUP_ACTION = SIGNAL_TOTAL++;
    public final static int SIGNAL_LOCAL_PREVIEW = SIGNAL_TOTAL++;
    public final static int SIGNAL_THROW_EXCEPTION = SIGNAL_TOTAL++;
    public final static int SIGNAL_CALL_CHANGE_MEDIA = SIGNAL_TOTAL++;
    public final static int SIGNAL_REGISTER_FILTER = SIGNAL_TOTAL++;
    public final static int SIGNAL_ENGINE_QUALITY_STATES = SIGNAL_TOTAL++;

    /* observers notification */
    private static final SparseArray<ArrayList<Object>> observers = new SparseArray<>();

    /**
     * The observers map, keyed by signal id, is the one lock for all three methods; a list is
     * created on first registration for an id.
     */
    public static <T extends Signal> void addObserver(T observer, int signalId) {
        synchronized (observers) {
            ArrayList<Object> objects = observers.get(signalId);
            if (objects == null) {
                objects = new ArrayList<>();
                observers.put(signalId, objects);
            }
            // contains uses equals, so registering an equal observer twice for the same id keeps a
            // single entry and it is notified once per post.
            if (objects.contains(observer)) {
                return;
            }
            objects.add(observer);
        }
    }

    /**
     * Removing from an id that never had observers, or an observer not in the list, does nothing;
     * an emptied list stays in the map.
     */
    public static <T extends Signal> void removeObserver(T observer, int signalId) {
        synchronized (observers) {
            ArrayList<Object> objects = observers.get(signalId);
            if (objects != null) {
                objects.remove(observer);
            }
        }
    }

    public static void postSignal(int signalId, Object... args) {
        ArrayList<Object> objects;
        synchronized (observers) {
            ArrayList<Object> registered = observers.get(signalId);
            // The copy is taken inside the lock so observers added or removed while this post is
            // delivering affect only later posts.
            objects = registered == null ? null : new ArrayList<>(registered);
        }
        if (objects != null && !objects.isEmpty()) {
            // The loop runs over a copy taken under the lock, so an observer that changes the list
            // during a direct call does not throw ConcurrentModificationException.
            for(int i = 0; i < objects.size(); i++) {
                final Object obj = objects.get(i);
                // addObserver only accepts Signal instances, so this check just guards the
                // Object-typed list.
                if (!(obj instanceof  Signal)) {
                    continue;
                }
                try {
                    // The same args array is passed to every observer, so an observer that changes
                    // an element changes what later observers receive.
                    if (VoIPUtils.isMainThread()) {
                        ((Signal) obj).didReceivedNotification(signalId, args);
                    } else {
                        ContextUtils.post(() -> ((Signal) obj).didReceivedNotification(signalId, args));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }
}
