package com.belvelor.voip.api;

public enum CallDirection {
    Outgoing, Incoming
}
