/*
 * Provides one process-wide factory that hands out cached sensor wrappers. Creating the instance
 * checks that the OS name starts with "linux", ignoring case, and then initializes the Bcm2835
 * library, so both happen once, before any sensor is built. Each getter creates its wrapper on the
 * first call and returns that same object afterwards.
 */
package de.tk.sensor.core;

import de.tk.sensor.xtrinsic.Accelerometer;
import de.tk.sensor.xtrinsic.Magnetometer;
import de.tk.sensor.xtrinsic.MultiSensor;
import de.tk.sensor.xtrinsic.driver.Bcm2835;

public class SensorFactory {

    private static final SensorFactory INSTANCE = new SensorFactory();

    private IMagnetometer magnetometer;
    private IAccelerometer accelerometer;
    private IMultiSensor multiSensor;

    private SensorFactory() {
        checkOs();
        Bcm2835.INSTANCE.bcm2835_init();
    }

    private void checkOs() {
        String osName = System.getProperty("os.name");
        String requiredOs = "linux";
        // For example, "Linux" passes, while "Windows 10" makes the constructor throw an Error.
        if (!osName.regionMatches(true, 0, requiredOs, 0, requiredOs.length()))
            throw new Error("This library only works on linux-arm systems. OS-Name: " + osName);
    }

    public static SensorFactory getInstance() {
        return INSTANCE;
    }

    public IMagnetometer getMagnetometer() {
        if (magnetometer == null)
            magnetometer = new Magnetometer();
        return magnetometer;
    }

    public IAccelerometer getAccelerometer() {
        if (accelerometer == null)
            accelerometer = new Accelerometer();
        return accelerometer;
    }

    public IMultiSensor getMultiSensor() {
        if (multiSensor == null)
            multiSensor = new MultiSensor();
        return multiSensor;
    }
}
