/*
 * Wraps the MAG3110 driver as an IMagnetometer: the constructor initializes the chip,
 * getX/getY/getZ return raw axis readings scaled down, and getOrientation turns x and y, corrected
 * by the calibration offsets, into a heading in degrees.
 */
package de.tk.sensor.xtrinsic;

import de.tk.sensor.core.IMagnetometer;
import de.tk.sensor.xtrinsic.driver.MAG3110;

public class Magnetometer implements IMagnetometer {

    private MAG3110 driver;
    /**
     * Default offsets used by getOrientation until setCalibrationData replaces them.
     */
    private CalibrationData calibrationData = new CalibrationData(-775, 1124, 0);

    public Magnetometer() {
        driver = MAG3110.INSTANCE;
        driver.MAG3110_Init();
    }

    @SuppressWarnings("unchecked")
    public <T> T getDriver(Class<T> adapter) {
        if (adapter.isAssignableFrom(MAG3110.class)) {
            return (T) driver;
        } else {
            return null;
        }
    }

    public int getOrientation() {
        int x = driver.MAG3110_ReadRawData_x();
        int y = driver.MAG3110_ReadRawData_y();
        int y_off = calibrationData.getYOff();
        int x_off = calibrationData.getXOff();
        // atan2 gives radians in -π..π; converting to degrees and adding 180 moves the result into
        // 0..360. For example, x - x_off = 0 and y - y_off = 100 gives 90 + 180 = 270, and the int
        // cast then truncates any fraction.
        double orientation = (Math.atan2(y - y_off, x - x_off) * 180) / Math.PI + 180;
        return (int) orientation;
    }

    public int getX() {
        // Integer division truncates toward zero, so a raw 85 gives 2 and -85 gives -2.
        return driver.MAG3110_ReadRawData_x() / 40;
    }

    public int getY() {
        return driver.MAG3110_ReadRawData_y() / 40;
    }

    public int getZ() {
        return driver.MAG3110_ReadRawData_z() / 40;
    }

    public CalibrationData getCalibrationData() {
        return calibrationData;
    }

    public void setCalibrationData(CalibrationData calibrationData) {
        // Rejecting null here keeps getOrientation from failing on the offset lookups.
        if (calibrationData == null) {
            throw new NullPointerException("CalibrationData must not be null");
        }
        this.calibrationData = calibrationData;
    }
}
