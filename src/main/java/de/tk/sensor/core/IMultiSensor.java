/*
 * Contract for a combined altitude, pressure and temperature sensor, built on IDriver's hooks.
 */
package de.tk.sensor.core;

public interface IMultiSensor extends IDriver {
    void initAlt();

    void initBar();

    double getAlt(); /* Altitude */

    double getBar(); /* Pressure */

    double getTemp(); /* Temperature */
}
