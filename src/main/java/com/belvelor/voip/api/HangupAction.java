package com.belvelor.voip.api;

/**
 * How a call ended: BYE/CANCEL when the peer hung up, BYE_ACK/CANCEL_ACK when this side did;
 * BYE variants once connected, CANCEL variants before.
 */
public enum HangupAction {
    NONE, BYE, BYE_ACK, CANCEL, CANCEL_ACK
}
