/*
 * Relays phone call-state changes to the rest of the app through RxBus and answers whether a call
 * is in progress. A single lazily created instance is set up by init, which registers a listener
 * with the system telephony service. That listener posts a PhoneCallEvent carrying each new state.
 * onDestroy unregisters the listener. isTelephonyCalling reads the current state straight from the
 * service on each call, so it does not depend on init having run.
 */
package com.belvelor.framework.manager;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.PhoneCallEvent;
import com.belvelor.framework.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 说明：电话状态管理
 */

public class PhoneCallManager {

    private Application application;
    private static PhoneCallManager ourInstance;

    Map<Object, NetWorkStateReceiverMethod> netWorkStateChangedMethodMap=new HashMap<Object, NetWorkStateReceiverMethod>();
    /**
     * Creation happens inside the class lock, so concurrent first callers share one instance.
     */
    public static PhoneCallManager getInstance() {
        synchronized (PhoneCallManager.class) {
            if (null == ourInstance) {
                ourInstance = new PhoneCallManager();
            }
        }
        return ourInstance;
    }

    private PhoneCallManager() {
        // private constructor to enforce Singleton pattern
    }

    public void init(Application application) {
        Objects.requireNonNull(application, "application can not be null");
        this.application = application;
        // Any exception during setup is printed and swallowed, so setup can end with no listener
        // registered and no events posted.
        try {
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    RxBus.getInstance().post(new PhoneCallEvent(state));
                }
            };
            // The service is looked up through AppUtils.getApplication(), not through the
            // application passed in, so AppUtils must already hold an application.
            mMgr = (TelephonyManager) AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // With a null service nothing is registered, and no PhoneCallEvent is ever posted.
            if (mMgr != null) {
                mMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TelephonyManager mMgr;
    private PhoneStateListener mPhoneStateListener;

    protected void onDestroy() {
        if (mMgr != null && mPhoneStateListener != null) {
            // LISTEN_NONE stops the callbacks, and clearing mMgr makes a second call do nothing.
            mMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mMgr = null;
        }
    }

    public boolean isTelephonyCalling() {
        TelephonyManager mMgr = (TelephonyManager) AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns true while off-hook or ringing and false when idle.
        return TelephonyManager.CALL_STATE_OFFHOOK == mMgr.getCallState() || TelephonyManager.CALL_STATE_RINGING == mMgr.getCallState();
    }

}
