/*
 * Holds one device row, set once in the constructor and read through getters only.
 */
package model;

/**
 * One device (weather station) as stored in the DEVICES table
 */
public class WeatherStationModel {
	private int id;
	private String name;
	private String ip;
	private int port;
	/**
	 * The device settings program accepts only 100 to 60000 here and asks again for anything else.
	 */
	private int interval;
	private String sensor;

	public WeatherStationModel(int id, String name, String ip, int port, int interval, String sensor) {
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.interval = interval;
		this.sensor = sensor;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getInterval() {
		return interval;
	}

	public String getSensor() {
		return sensor;
	}
}
