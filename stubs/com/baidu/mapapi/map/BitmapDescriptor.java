package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image (a map renderer, not served). The screens only
 * declare a field of this type and never use it.
 */
public class BitmapDescriptor {
}
