/*
 * Takes the magnetometer, accelerometer and multi-sensor from the factory's instance and prints
 * one reading of each. The multi-sensor is put in altitude mode before its altitude is read, and
 * in barometer mode before pressure and temperature.
 */
import de.tk.sensor.core.IAccelerometer;
import de.tk.sensor.core.IMagnetometer;
import de.tk.sensor.core.IMultiSensor;
import de.tk.sensor.core.SensorFactory;

/**
 * Reads the three sensors of the Xtrinsic sense board once and prints what they measure.
 */
public class SensorExample {
    public static void main(String[] args) {
        SensorFactory sensors = SensorFactory.getInstance();
        IMagnetometer magnetometer = sensors.getMagnetometer();
        IAccelerometer accelerometer = sensors.getAccelerometer();
        IMultiSensor multiSensor = sensors.getMultiSensor();

        System.out.println("Heading:      " + magnetometer.getOrientation() + " degrees");
        System.out.println("Field x/y/z:  " + magnetometer.getX() + " / " + magnetometer.getY() + " / " + magnetometer.getZ());
        // All three axes come from one getData call, so they form one sample. The magnetometer's
        // getX, getY and getZ are separate calls.
        IAccelerometer.AxisData acceleration = accelerometer.getData();
        System.out.println("Acceleration: " + acceleration.x + " / " + acceleration.y + " / " + acceleration.z);
        multiSensor.initAlt();
        System.out.println("Altitude:     " + multiSensor.getAlt() + " m");
        multiSensor.initBar();
        System.out.println("Pressure:     " + multiSensor.getBar() + " Pa");
        System.out.println("Temperature:  " + multiSensor.getTemp() + " degrees C");
    }
}
