package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's settings of the own-position layer (a map renderer, not
 * served). The screens only declare a field of type LocationMode and never set it.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
	}
}
