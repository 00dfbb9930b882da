package com.belvelor.voip.api;

public interface ConnectionStateListener {
    void onConnectQualityStateChange(Quality quality);
}
