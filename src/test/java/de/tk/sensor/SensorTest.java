/*
 * Exercises the sensors as SensorFactory hands them out. Before reading, each test writes the
 * chips' raw register values into the file that the XTRINSIC_REGISTERS environment variable names.
 * The expected numbers pin how the magnetometer applies calibration offsets, that the
 * accelerometer passes values through, and how the multi-sensor scales altitude, pressure and
 * temperature, negatives included. Calibration stays set between reads, so its test restores the
 * earlier value in finally.
 */
package de.tk.sensor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import de.tk.sensor.core.IAccelerometer;
import de.tk.sensor.core.IMagnetometer;
import de.tk.sensor.core.IMagnetometer.CalibrationData;
import de.tk.sensor.core.IMultiSensor;
import de.tk.sensor.core.SensorFactory;
import de.tk.sensor.xtrinsic.driver.MAG3110;
import de.tk.sensor.xtrinsic.driver.MMA8491Q;
import de.tk.sensor.xtrinsic.driver.MPL3115A2;

/**
 * The sensors as a caller takes them from SensorFactory, on the board's stand-in library, which
 * reads the chips' raw values from the file that XTRINSIC_REGISTERS names.
 */
class SensorTest {

    private static final SensorFactory sensors = SensorFactory.getInstance();

    private static void registers(String lines) throws Exception {
        // Overwrites the file, so each call's lines replace those of any earlier call.
        Files.writeString(Path.of(System.getenv("XTRINSIC_REGISTERS")), lines);
    }

    @Test
    void magnetometerHeadingFieldAndCalibration() throws Exception {
        IMagnetometer magnetometer = sensors.getMagnetometer();
        CalibrationData calibration = magnetometer.getCalibrationData();
        registers("MAG3110_X -675\nMAG3110_Y 1224\nMAG3110_Z 0x55\n");
        assertEquals(225, magnetometer.getOrientation());
        assertEquals(-16, magnetometer.getX());
        assertEquals(30, magnetometer.getY());
        assertEquals(2, magnetometer.getZ());
        try {
            magnetometer.setCalibrationData(new CalibrationData(-575, 1224, 0));
            // With these offsets the heading moves from 225 to 360, so offsets count from the next
            // read on, and 360 rather than 0 is returned.
            assertEquals(360, magnetometer.getOrientation());
            // Null is rejected with NullPointerException and leaves the previous offsets in place,
            // as the next line checks.
            assertThrows(NullPointerException.class, () -> magnetometer.setCalibrationData(null));
            assertEquals(-575, magnetometer.getCalibrationData().getXOff());
        } finally {
            // Puts back the starting calibration so later reads are not shifted.
            magnetometer.setCalibrationData(calibration);
        }
    }

    @Test
    void accelerometerGivesWhatTheChipReads() throws Exception {
        IAccelerometer accelerometer = sensors.getAccelerometer();
        registers("MMA8491Q_X 12\nMMA8491Q_Y -34\nMMA8491Q_Z 0x3FF\n");
        // getData must still return the register values after disable, with hex 0x3FF arriving as
        // 1023.
        accelerometer.disable();
        IAccelerometer.AxisData data = accelerometer.getData();
        assertEquals(12, data.x);
        assertEquals(-34, data.y);
        assertEquals(1023, data.z);
    }

    @Test
    void multiSensorAltitudePressureAndTemperatureWithFractionsAndSigns() throws Exception {
        IMultiSensor multiSensor = sensors.getMultiSensor();
        registers("MPL3115A2_ALT 0x0180\nMPL3115A2_BAR 0x62F370\nMPL3115A2_TEMP 0x1940\n");
        // initAlt is called before the altitude and temperature reads, and initBar before the
        // pressure read.
        multiSensor.initAlt();
        assertEquals(1.5, multiSensor.getAlt());
        assertEquals(25.25, multiSensor.getTemp());
        multiSensor.initBar();
        assertEquals(101325.75, multiSensor.getBar());
        // Values with the top bit set must come back negative: -127.75 for altitude and -0.5 for
        // temperature.
        registers("MPL3115A2_ALT 0xFF8040\nMPL3115A2_TEMP 0xFF80\n");
        multiSensor.initAlt();
        assertEquals(-127.75, multiSensor.getAlt());
        assertEquals(-0.5, multiSensor.getTemp());
    }

    @Test
    void eachSensorHandsOverOnlyItsOwnDriver() {
        // getDriver returns the very JNA instance of the matching driver interface, and null for
        // any other driver class.
        assertSame(MAG3110.INSTANCE, sensors.getMagnetometer().getDriver(MAG3110.class));
        assertSame(MMA8491Q.INSTANCE, sensors.getAccelerometer().getDriver(MMA8491Q.class));
        assertSame(MPL3115A2.INSTANCE, sensors.getMultiSensor().getDriver(MPL3115A2.class));
        assertNull(sensors.getMagnetometer().getDriver(MMA8491Q.class));
        assertNull(sensors.getAccelerometer().getDriver(MPL3115A2.class));
        assertNull(sensors.getMultiSensor().getDriver(MAG3110.class));
    }
}
