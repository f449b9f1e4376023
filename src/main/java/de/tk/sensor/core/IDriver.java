/*
 * Default hooks: no driver returned, enable and disable do nothing.
 */
package de.tk.sensor.core;

public interface IDriver {

    public default <T> T getDriver(Class<T> driverClass) {
        return null;
    }

    public default void enable() {
    }

    public default void disable() {
    }
}
