package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's own-position record (a map renderer, not served): the screens
 * build one from each fix, with accuracy, heading and position. No map shows it here.
 */
public class MyLocationData {

	final float accuracy, direction;
	final double latitude, longitude;

	MyLocationData(Builder b) {
		accuracy = b.accuracy;
		direction = b.direction;
		latitude = b.latitude;
		longitude = b.longitude;
	}

	public static class Builder {
		float accuracy, direction;
		double latitude, longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
