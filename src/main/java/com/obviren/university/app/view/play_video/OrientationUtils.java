/*
 * Turns accelerometer readings into a device rotation in degrees and reports it to one listener.
 * enable registers the sensor listener at normal delay and keeps the activity whose content
 * resolver is read on every event; disable unregisters it and drops the activity. Each event also
 * stores the raw x reading in the static roll field. Reports are dropped while the system
 * auto-rotate setting is off.
 */
package com.obviren.university.app.view.play_video;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

public class OrientationUtils {

    private Activity activity;

    private OnOrientationListener orientationListener;

    private SensorManager sensorManager;

    private Sensor accelerometer;

    private OrientationSensorListener sensorListener;

    private static OrientationUtils instance;

    private boolean checkSystemSetting = true;

    private boolean enabled = true;

    private static int ROTATION_UNKNOWN = -1;
    private static int AXIS_Y = 1;
    private static int AXIS_Z = 2;
    private static int AXIS_X = 0;
    public static float roll = 0f;


    public interface OnOrientationListener {
        void onOrientationChanged(int rotation);
    }

    public OrientationUtils(Context context) {
        sensorManager = (SensorManager)
                context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorListener = new OrientationSensorListener();
    }

    /**
     * Lazily created shared instance; the context from the first call is the one used, and
     * contexts passed later are ignored.
     */
    public static OrientationUtils getInstance(Context context) {
        if (instance == null)
            instance = new OrientationUtils(context);
        return instance;
    }

    /**
     * The listener is invoked without a null check, so set it before calling enable.
     */
    public void setOnOrientationListener(OnOrientationListener listener) {
        this.orientationListener = listener;
    }

    public void enable(Activity activity) {
        this.activity = activity;
        sensorManager.registerListener(
                sensorListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
        );

    }

    public void disable() {
        sensorManager.unregisterListener(sensorListener);
        activity = null;
    }

    class OrientationSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ROTATION_UNKNOWN;
            float y = -values[AXIS_Y];
            float x = -values[AXIS_X];
            roll = -x;
            float z = -values[AXIS_Z];
            // The test 4·(x²+y²) ≥ z² leaves orientation at -1 when the device lies nearly flat;
            // flat on a table x and y are about 0, so 0 < z², and that -1 is still passed to the
            // listener.
            float magnitude = x * x + y * y;
            // 只有设备不接近水平放置时才计算方向角度
            if (magnitude * 4 >= z * z) {
                double oneEightyOverPi = 57.29577957855f;
                // Example: held upright, values ≈ (0, 9.8, 0) give y = -9.8, x = 0, atan2(9.8, 0)
                // = 90°, so orientation = 0; on its side, values ≈ (9.8, 0, 0) give x = -9.8,
                // atan2(0, -9.8) = 180°, so 90 - 180 = -90, normalized to 270.
                double angle = Math.atan2(-y, x) * oneEightyOverPi;
                orientation = 90 - Math.round((float) angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (enabled) {
                try {
                    // A value of 0 means auto-rotate is off and the event is dropped; if the
                    // setting is missing the exception is printed and the event still reaches the
                    // listener. This needs the activity set by enable.
                    int value = Settings.System.getInt(activity.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                    if (value == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                if (!checkSystemSetting) {
                    return;
                }

                orientationListener.onOrientationChanged(orientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    }

}
