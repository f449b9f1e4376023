package de.tk.sensor.core;

public interface IMagnetometer extends IDriver {
    /**
     * The result can be 360 rather than 0, as SensorTest shows.
     */
    int getOrientation(); /* Heading in degrees */

    int getX();

    int getY();

    int getZ();

    CalibrationData getCalibrationData();

    /**
     * Passing null throws NullPointerException and keeps the previous offsets.
     */
    void setCalibrationData(CalibrationData calibrationData);

    /**
     * Offsets of the raw x, y and z counts, subtracted before the heading is computed.
     */
    public static class CalibrationData {
        private final int xOff;
        private final int yOff;
        private final int zOff;

        public CalibrationData(int xOff, int yOff, int zOff) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.zOff = zOff;
        }

        public int getXOff() {
            return xOff;
        }

        public int getYOff() {
            return yOff;
        }
    }
}
