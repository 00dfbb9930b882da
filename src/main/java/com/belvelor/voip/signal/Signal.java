/*
 * Callback type that BlackCubeSignalCenter calls with the posted signal id and its arguments.
 */
package com.belvelor.voip.signal;

public interface Signal {

    void didReceivedNotification(int signalId, Object... args);
}
