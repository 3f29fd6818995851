package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client (a location service, not served). The screens
 * only declare one and ask it for a fix; none of them creates it or registers a listener, and
 * their positions come from GPSTracker and the fused location client. A request therefore has
 * no one to answer and asks nothing.
 */
public class LocationClient {

	public void requestLocation() {
	}
}
