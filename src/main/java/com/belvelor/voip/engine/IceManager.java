package com.belvelor.voip.engine;

import java.util.Collections;
import java.util.List;

public class IceManager {
    /**
     * Used when neither the config nor the invite names ICE servers. The servers come from the
     * backend only, so this is empty and the peers then use their host candidates.
     */
    public static final List<IceServer> DEFAULT_ICES = Collections.emptyList();
}
