package javax.microedition.motion;

/**
 * The handler a MotionSensor reports to (MotionSensor.sensorHandler).
 */
public class SensorHandler {
}
