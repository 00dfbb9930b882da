package com.belvelor.framework.event;

/** Asks the open chat list to redraw (refreshAll) or to reload the show-gift setting first (refreshAll_showRed). */
public class ChatMsgListEvent {
    public boolean refreshAll;
    public boolean refreshAll_showRed;
}
