/*
 * Immutable point in microdegrees, e.g. 39.9 degrees latitude is stored as 39900000.
 */
package app.core;

/**
 * 经纬度各乘以 1,000,000 后的整数坐标
 */
class GeoPoint {
	final int latitudeE6;
	final int longitudeE6;

	GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
