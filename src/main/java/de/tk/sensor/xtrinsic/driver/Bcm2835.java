package de.tk.sensor.xtrinsic.driver;

import com.sun.jna.Library;
import com.sun.jna.Native;

/** GPIO/I2C access of the Raspberry Pi, from the sensor board's native library. */
public interface Bcm2835 extends Library {
    /**
     * All four driver interfaces load the same "xtrinsic" library; JNA throws UnsatisfiedLinkError
     * if it is not found.
     */
    Bcm2835 INSTANCE = Native.load("xtrinsic", Bcm2835.class);

    int bcm2835_init();
}
