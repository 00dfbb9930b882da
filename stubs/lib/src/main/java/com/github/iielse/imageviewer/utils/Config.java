// Stand-in for imageviewer's com.github.iielse.imageviewer.utils.Config.
package com.github.iielse.imageviewer.utils;

public final class Config {
    /** Open/close transition length in ms. */
    public static final long DURATION_TRANSITION = 300L;
}
