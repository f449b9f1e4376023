package de.tk.sensor.xtrinsic.driver;

import com.sun.jna.Library;
import com.sun.jna.Native;

/** Magnetometer driver of the sensor board's native library. */
public interface MAG3110 extends Library {
    /**
     * Java method names must match the native symbols exactly, or the lookup fails when they are
     * called.
     */
    MAG3110 INSTANCE = Native.load("xtrinsic", MAG3110.class);

    void MAG3110_Init();

    int MAG3110_ReadRawData_x();

    int MAG3110_ReadRawData_y();

    int MAG3110_ReadRawData_z();
}
