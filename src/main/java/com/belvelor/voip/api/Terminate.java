package com.belvelor.voip.api;

/**
 * Reason sent with cancel/bye packets (reasonCode).
 */
public class Terminate {
    /** Hung up by the user. */
    public static final Terminate DEFAULT = new Terminate(0);
    /** Hung up because a phone call came in. */
    public static final Terminate MOBILE_CALL = new Terminate(4);

    public final int val;

    private Terminate(int val) {
        this.val = val;
    }
}
