// Stand-in for Megvii livenesslib's SensorUtil (obfuscated d.k.c.a.g): gravity along the screen's Y axis.
package d.k.c.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class g implements SensorEventListener {
    public SensorManager a;
    public Sensor b;
    public float c;

    /** Without an accelerometer the phone counts as upright. */
    public g(Context context) {
        a = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        b = a == null ? null : a.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (b != null) {
            a.registerListener(this, b, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            c = SensorManager.GRAVITY_EARTH;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        c = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
