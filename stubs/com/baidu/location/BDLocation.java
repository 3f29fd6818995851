package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location fix (a location service, not served). Only the
 * kind of fix, its time, position, accuracy radius and heading are held, as the screens read them.
 * The type codes are those the screens' comments give: 61 satellite, 66 offline, 161 network.
 * No fix is ever made here: see LocationClient.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	String time;
	double latitude, longitude;
	float radius, direction;

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}
}
