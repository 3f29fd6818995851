package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (a location service, not served): told each new
 * fix. The screens implement it as their MyLocationListener; nothing here calls it.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
