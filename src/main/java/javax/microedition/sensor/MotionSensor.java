/*
 * The constructor only checks that ActivityHolder has a context: it fetches the sensor service,
 * discards it, and throws RuntimeException when the context is null. close does nothing.
 */
package javax.microedition.sensor;

import com.solsatra.android.wrapper.ActivityHolder;
import com.google.android.gms.proto.hv;

import javax.microedition.motion.SensorHandler;

public final class MotionSensor implements hv {
    public static SensorHandler sensorHandler;

    public MotionSensor() {
        if (ActivityHolder.getContext() != null) {
            ActivityHolder.getContext().getSystemService("sensor");
        } else {
            throw new RuntimeException("Utils.context is null, can't init motion sensor");
        }
    }

    @Override // com.google.android.gms.d.hv
    public final void close() {
    }
}
