package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start-up call (a map renderer, not served). There is no map
 * engine to start, and the screens draw their maps with osmdroid, so this does nothing.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
