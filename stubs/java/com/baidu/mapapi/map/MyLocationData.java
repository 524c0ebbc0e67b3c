package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MyLocationData: where the user is, shown as a dot, within a circle of its accuracy in metres. */
public class MyLocationData {

	final float accuracy;
	final double latitude;
	final double longitude;

	private MyLocationData(Builder b) {
		accuracy = b.accuracy;
		latitude = b.latitude;
		longitude = b.longitude;
	}

	public static class Builder {
		private float accuracy;
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		/** the dot shows no heading, so the direction is not kept */
		public Builder direction(float direction) {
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
