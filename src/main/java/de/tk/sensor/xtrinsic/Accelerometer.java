/*
 * Wraps the shared MMA8491Q driver as an IAccelerometer: the constructor initializes and enables
 * the chip, and getData returns one x/y/z sample as AxisData.
 */
package de.tk.sensor.xtrinsic;

import de.tk.sensor.core.IAccelerometer;
import de.tk.sensor.xtrinsic.driver.MMA8491Q;

public class Accelerometer implements IAccelerometer {

    private MMA8491Q driver;

    public Accelerometer() {
        driver = MMA8491Q.INSTANCE;
        driver.MMA8491Q_Init(); /* Initialize Accelerometer */
        driver.MMA8491Q_Enable(); /* Enable Accelerometer data */
    }

    @SuppressWarnings("unchecked")
    public <T> T getDriver(Class<T> adapter) {
        // Returns the driver only when the requested class is MMA8491Q or a supertype of it; any
        // other class yields null.
        if (adapter.isAssignableFrom(MMA8491Q.class)) {
            return (T) driver;
        } else {
            return null;
        }
    }

    public void enable() {
        driver.MMA8491Q_Enable(); /* Enable Accelerometer data */
    }

    public void disable() {
        driver.MMA8491Q_DisEnable(); /* Disable Accelerometer data */
    }

    public AxisData getData() {
        // Enables the chip again before every read, so a sample is taken even after disable().
        driver.MMA8491Q_Enable(); /* Enable Accelerometer data */
        // The driver fills this one-element array, and only raw[0] is read back.
        MMA8491Q.RawData raw[] = new MMA8491Q.RawData[1];
        driver.MMA8491_Read(raw);
        return new AxisData(raw[0].x, raw[0].y, raw[0].z);
    }
}
