/*
 * Detects shakes from the accelerometer. The listener registers itself on construction and skips
 * any reading that comes less than 70 ms after the last accepted one. Each accepted reading is
 * compared with the previous one to estimate a change rate, and crossing the threshold calls the
 * callback set by setOnShakeListener. stop unregisters the listener and start registers it again.
 */
package cn.solmenix.im.ui.interfaces;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测: 加速度传感器两次读数间的变化速度超过阈值即回调 onShake
 */
public class ShakeListener implements SensorEventListener {
    /**
     * Threshold for the scaled rate computed in onSensorChanged.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    private static final int UPTATE_INTERVAL_TIME = 70;
    private final SensorManager sensorManager;
    private OnShakeListenerCallBack onShakeListener;
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;

    public interface OnShakeListenerCallBack {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        this.onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastUpdateTime and the last readings start at 0, so the first event gets a huge interval
        // and a near-zero speed; it only seeds the stored values.
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        if (interval < UPTATE_INTERVAL_TIME) return;
        lastUpdateTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change magnitude per millisecond times 10000. A change magnitude of 21 over 70 ms gives
        // 21 / 70 * 10000 = 3000, exactly the threshold.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        // Fires on every qualifying reading, so one long shake can call onShake several times.
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
