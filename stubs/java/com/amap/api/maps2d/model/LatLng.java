// Stand-in for the AMap 2D map SDK's LatLng (com.amap.api.maps2d.model), which no registry serves:
// a latitude/longitude pair in degrees.
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
