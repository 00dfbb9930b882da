package com.belvelor.voip.api;

public enum CallState {
    None, Calling, Invited, Connecting, Connected, InCall, End
}
