package com.belvelor.voip.api;

/**
 * Which engine carries a session; UNKNOWN until one is chosen.
 */
public enum SessionProvider {
    UNKNOWN, P2P
}
