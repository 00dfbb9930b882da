package com.belvelor.framework.net;

/** A long-lived connection delivering messages of type M. */
public interface Socket<M> {
    void createSocket();

    void connectSocket();

    void releaseSocket();

    /** Drops the connection and opens a new one. */
    default void reconnectSocket() {
        releaseSocket();
        createSocket();
        connectSocket();
    }

    default boolean isConnected() {
        return false;
    }

    default void handleStompMessage(M message) {
    }
}
