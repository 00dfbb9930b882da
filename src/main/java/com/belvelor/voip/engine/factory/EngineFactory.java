package com.belvelor.voip.engine.factory;

import android.content.Context;

import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.engine.Engine;
import com.belvelor.voip.engine.webrtc.WebRTCEngine;

import java.util.EnumMap;
import java.util.Map;

/**
 * One engine per session provider, created once at start-up.
 */
public class EngineFactory {

    private static final Map<SessionProvider, EngineFactory> FACTORIES = new EnumMap<>(SessionProvider.class);

    private final Context mContext;
    private Engine mEngine;

    private EngineFactory(Context context) {
        mContext = context;
    }

    public static synchronized EngineFactory get(Context context, SessionProvider provider) {
        EngineFactory factory = FACTORIES.get(provider);
        if (factory == null) {
            factory = new EngineFactory(context.getApplicationContext());
            FACTORIES.put(provider, factory);
        }
        return factory;
    }

    /**
     * The factory of a provider set up earlier, or null.
     */
    public static synchronized EngineFactory get(SessionProvider provider) {
        return FACTORIES.get(provider);
    }

    public Engine createEngine() {
        if (mEngine == null) mEngine = new WebRTCEngine(mContext);
        return mEngine;
    }

    public Engine getEngine() {
        return mEngine;
    }
}
