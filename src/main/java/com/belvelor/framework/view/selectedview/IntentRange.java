package com.belvelor.framework.view.selectedview;

/**
 * A [start, end) range of characters in a text.
 */
public class IntentRange {
    public int start;
    public int end;

    public IntentRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
