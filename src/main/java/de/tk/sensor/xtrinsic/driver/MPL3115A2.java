package de.tk.sensor.xtrinsic.driver;

import com.sun.jna.Library;
import com.sun.jna.Native;

/** Altimeter, barometer and thermometer driver of the sensor board's native library. */
public interface MPL3115A2 extends Library {
    MPL3115A2 INSTANCE = Native.load("xtrinsic", MPL3115A2.class);

    void MPL3115A2_Active();

    void MPL3115A2_Standby();

    /**
     * The chip reads either altitude or pressure; this init and Init_Bar select the mode.
     */
    void MPL3115A2_Init_Alt();

    void MPL3115A2_Init_Bar();

    int MPL3115A2_Read_Alt();

    int MPL3115A2_Read_Temp();
}
