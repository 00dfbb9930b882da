package com.belvelor.voip.api;

public enum Quality {
    NORMAL, LOW
}
