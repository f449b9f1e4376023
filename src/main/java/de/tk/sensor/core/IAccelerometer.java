package de.tk.sensor.core;

public interface IAccelerometer extends IDriver {
    AxisData getData();

    /**
     * One sample of the three axes, as the chip reads them.
     */
    public static class AxisData {
        public final int x;
        public final int y;
        public final int z;

        public AxisData(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
