/*
 * Turns the screen off while the phone is held close during a voice call, using the proximity
 * sensor and a proximity wake lock. The single instance registers itself as the call status
 * listener when it is created. A connected session starts sensor updates, and disconnectOpentok
 * stops them and drops the lock. A reading is ignored while no activity is counted, while a
 * floating window is showing, or while the call is video, so in those cases the lock keeps
 * whatever state it already had.
 */
package rendatro.cn.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.floatUtil.FloatWindow;
import com.belvelor.framework.view.floatUtil.IFloatWindow;

import rendatro.cn.base.GlobalApplication;
import rendatro.cn.manager.listener.OnCallStatusChange;

public class CallSensorManager implements OnCallStatusChange, SensorEventListener {
    private static CallSensorManager mInstance;
    private Context application;
    /**
     * Null when the device has no proximity sensor; onSessionConnected then registers nothing, so
     * no reading ever arrives.
     */
    private final Sensor mSensor;
    private final SensorManager sensorManager;
    private final PowerManager.WakeLock mWakeLock;

    private CallSensorManager(Context application) {
        this.application = application;
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CallWakeLock");
        // Because registration happens in the constructor, call events reach this object as soon
        // as init has run once.
        CallManager.getInstance().setCallStatusListener(this, null);
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore the context they
     * pass.
     */
    public static CallSensorManager init(Context application) {
        if (mInstance == null) {
            synchronized (CallSensorManager.class) {
                if (mInstance == null) {
                    mInstance = new CallSensorManager(application);
                }
            }
        }
        return mInstance;
    }


    @Override
    public void onCallReceived() {
    }

    @Override
    public void onSessionConnected() {
        if (mSensor != null) {
            // Unregistering first keeps a repeated connect event from adding this listener twice.
            sensorManager.unregisterListener(this);
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStreamConnected() {

    }

    @Override
    public void onChangedVoice() {

    }

    @Override
    public void onStreamDisConnected() {

    }

    @Override
    public void onOtherAccept() {

    }

    @Override
    public void onStartVoice() {

    }

    @Override
    public void disconnectOpentok() {
        sensorManager.unregisterListener(this);
        // The release is guarded because releasing a wake lock that is not held throws.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (((GlobalApplication) AppUtils.getApplication()).getActivityCount() == 0) {
            return;
        }
        IFloatWindow mFloatWindow = FloatWindow.get();
        if (mFloatWindow != null && mFloatWindow.isShowing()) {
            return;
        }

        if (CallManager.getInstance().isVideo()) {
            return;
        }
        // For a proximity sensor values[0] is the distance. With a maximum range of 5.0, readings
        // of 0 and 3.0 acquire the lock, while 5.0 releases it.
        float range = event.values[0];
        // A distance of 0 or below the sensor's maximum range counts as near; any other value
        // releases the lock.
        if (range == 0.0 || range < mSensor.getMaximumRange()) {
            // The isHeld checks keep the reference-counted lock at most one acquire deep, so a
            // single release undoes it.
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
