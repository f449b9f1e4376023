/*
 * Binds the accelerometer functions of the native xtrinsic library through JNA. The native read
 * fills RawData structures.
 */
package de.tk.sensor.xtrinsic.driver;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;

/** Accelerometer driver of the sensor board's native library. */
public interface MMA8491Q extends Library {
    MMA8491Q INSTANCE = Native.load("xtrinsic", MMA8491Q.class);

    void MMA8491Q_Init();

    void MMA8491Q_Enable();

    void MMA8491Q_DisEnable();

    void MMA8491_Read(RawData[] data);

    /**
     * JNA lays the struct out in this field order, so it must match the library's x, y, z order.
     */
    @Structure.FieldOrder({ "x", "y", "z" })
    public static class RawData extends Structure {
        public int x;
        public int y;
        public int z;
    }
}
