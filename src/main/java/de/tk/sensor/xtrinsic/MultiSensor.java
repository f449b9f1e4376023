/*
 * Wraps the MPL3115A2 driver as an IMultiSensor: construction activates the chip, initAlt and
 * initBar pass mode setup through to the driver, and the getters turn raw register words into
 * doubles.
 */
package de.tk.sensor.xtrinsic;

import de.tk.sensor.core.IMultiSensor;
import de.tk.sensor.xtrinsic.driver.MPL3115A2;

public class MultiSensor implements IMultiSensor {

    private MPL3115A2 driver;

    public MultiSensor() {
        driver = MPL3115A2.INSTANCE;
        enable();
    }

    @SuppressWarnings("unchecked")
    public <T> T getDriver(Class<T> adapter) {
        if (adapter.isAssignableFrom(MPL3115A2.class)) {
            return (T) driver;
        } else {
            return null;
        }
    }

    /** Activate the MPL3115A2. */
    public void enable() {
        driver.MPL3115A2_Active();
    }

    /** Disable the MPL3115A2. */
    public void disable() {
        driver.MPL3115A2_Standby();
    }

    public void initAlt() {
        driver.MPL3115A2_Init_Alt();
    }

    public void initBar() {
        driver.MPL3115A2_Init_Bar();
    }

    public double getAlt() {
        int v = driver.MPL3115A2_Read_Alt();
        // The bits above the low byte hold the signed whole part, and the low byte holds the
        // fraction in 1/256 steps; for example, v = 0x0A80 gives 10 + 128/256 = 10.5.
        int alt_m = v >> 8;
        int alt_l = v & 0xFF;
        // A set bit 15 marks a negative whole part, so 0xFFFF becomes -1.
        if ((alt_m & 0x8000) > 0x7FFF) {
            alt_m = alt_m - 0x10000;
        }
        double frac = alt_l / 256.0;
        return alt_m + frac;
    }

    public double getBar() {
        int v = driver.MPL3115A2_Read_Alt();
        int alt_m = v >> 6;
        int alt_l = v & 0x30;
        return alt_m + alt_l / 64.0;
    }

    public double getTemp() {
        int t = driver.MPL3115A2_Read_Temp();
        // The high byte is the signed whole part and the low byte the fraction in 1/256 steps; for
        // example, t = 0x1940 gives 25 + 64/256 = 25.25, and a high byte of 0xFE becomes -2.
        int t_m = t >> 8 & 0xff;
        int t_l = t & 0xFF;
        if (t_m > 0x7F) {
            t_m = t_m - 0x100;
        }
        return t_m + t_l / 256.0;
    }
}
